<p>The cabinet approved the new rail line and its budget on Wednesday.</p>
<p>More on this story from our correspondent: rail line to the north approved.</p>
