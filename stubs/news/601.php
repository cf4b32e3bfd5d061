<p>Pepper and cardamom exports grew by twelve percent this quarter.</p>
<p>More on this story from our correspondent: spice exports rise this quarter.</p>
