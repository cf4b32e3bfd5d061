<p>Fans gathered for the music launch of the new family drama.</p>
<p>More on this story from our correspondent: music launch draws fans.</p>
