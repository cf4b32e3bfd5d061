<p>Over two hundred companies will take part in the job fair next month.</p>
<p>More on this story from our correspondent: job fair for engineering graduates.</p>
