<p>Thousands watched the snake boat race on the lake on Saturday.</p>
<p>More on this story from our correspondent: boat race draws a large crowd.</p>
