<p>Gold prices held steady as traders waited for the festival season.</p>
<p>More on this story from our correspondent: gold price steady in local markets.</p>
