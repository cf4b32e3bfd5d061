<p>The sprinter set a new meet record in the hundred metres.</p>
<p>More on this story from our correspondent: young sprinter sets a new record.</p>
