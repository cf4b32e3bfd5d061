<p>Applications for the nursing course can be sent until January.</p>
<p>More on this story from our correspondent: nursing course admissions open.</p>
