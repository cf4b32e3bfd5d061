<p>Leaders from forty countries met to agree on new emission targets.</p>
<p>More on this story from our correspondent: leaders meet for climate talks.</p>
