<p>The weather office has warned of heavy rain in three districts until Friday.</p>
<p>More on this story from our correspondent: rain warning for three districts.</p>
