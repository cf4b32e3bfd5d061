<p>The terminal has forty bays and a waiting hall for two thousand people.</p>
<p>More on this story from our correspondent: new bus terminal opens in the capital.</p>
