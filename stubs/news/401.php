<p>The winter session will run for four weeks with twenty bills listed.</p>
<p>More on this story from our correspondent: parliament session begins next week.</p>
