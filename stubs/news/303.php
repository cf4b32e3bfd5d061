<p>Students returned to classes on Monday after the festival holidays.</p>
<p>More on this story from our correspondent: schools reopen after the holidays.</p>
