<p>Procurement centres will buy coconuts at the new support price from Monday.</p>
<p>More on this story from our correspondent: coconut farmers get a better price.</p>
