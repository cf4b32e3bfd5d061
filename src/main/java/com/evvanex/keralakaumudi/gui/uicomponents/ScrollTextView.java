package com.evvanex.keralakaumudi.gui.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * The home ticker: a one-line TextView whose text, once startScroll() runs, moves from the right
 * edge across to the left and starts again.
 */
public class ScrollTextView extends TextView {

	private static final int PIXELS_PER_SECOND = 60;
	private Scroller scroller = null;

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setHorizontallyScrolling(true);
	}

	public void startScroll() {
		scroller = new Scroller(getContext(), new LinearInterpolator());
		setScroller(scroller);
		int textWidth = (int) getPaint().measureText(getText().toString());
		int distance = textWidth + getWidth();
		scroller.startScroll(-getWidth(), 0, distance, 0, distance * 1000 / PIXELS_PER_SECOND);
		invalidate();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller != null && scroller.isFinished()) {
			startScroll();
		}
	}
}
