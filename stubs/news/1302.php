<p>The actor will play the lead in a new stage play this winter.</p>
<p>More on this story from our correspondent: veteran actor returns to the stage.</p>
