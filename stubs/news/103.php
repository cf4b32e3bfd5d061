<p>Ferries are running again after the boat repairs were finished.</p>
<p>More on this story from our correspondent: ferry service resumes on the backwaters.</p>
