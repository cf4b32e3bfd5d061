<p>The commission announced the exam dates for the clerk posts.</p>
<p>More on this story from our correspondent: public service exam dates announced.</p>
