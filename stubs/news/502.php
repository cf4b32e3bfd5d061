<p>Dock workers returned to work after an agreement on wages.</p>
<p>More on this story from our correspondent: port strike ends after ten days.</p>
