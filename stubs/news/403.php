<p>Field work for the census will start in March across all states.</p>
<p>More on this story from our correspondent: census work to start in spring.</p>
