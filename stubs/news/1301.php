<p>The film festival opened with a debut film from a young director.</p>
<p>More on this story from our correspondent: festival opens with a local film.</p>
