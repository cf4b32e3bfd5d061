<p>Cooperative banks reported a rise in deposits over the year.</p>
<p>More on this story from our correspondent: small banks report higher deposits.</p>
