<p>The probe sent back its first pictures after a six year journey.</p>
<p>More on this story from our correspondent: space probe reaches distant moon.</p>
