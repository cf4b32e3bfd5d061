<p>The state assembly passed the water bill after a long debate on Tuesday.</p>
<p>More on this story from our correspondent: assembly passes the new water bill.</p>
