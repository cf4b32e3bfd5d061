<p>The state team won the national football final by two goals.</p>
<p>More on this story from our correspondent: state team wins the football final.</p>
