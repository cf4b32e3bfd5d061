/*
 * Lazily created singleton that caches the application's DisplayMetrics for dip-to-pixel
 * conversion and screen size queries, and fills fixed size constants. setApplicationContext must
 * be called before any other instance method, since displayMetrics is null until then.
 */
package com.evvanex.keralakaumudi.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DisplayUtils {

	private DisplayMetrics displayMetrics = null;
	private Context applicationContext = null;
	private static DisplayUtils instance = null;	

	/**
	 * Set only by initDisplayMetrics, to fixed values that are not scaled by density; zero before
	 * that.
	 */
	public static int DIP120INPIXEL = 0;
	public static int TITLEFONTSIZE = 0;
	public static int DATEFONTSIZE = 0;
	public static int SUMMARYFONTSIZE = 0;

	private DisplayUtils() {

	}

	public void setApplicationContext(Context applicationContext) {
		this.applicationContext = applicationContext;
		this.initDisplayMetrics();
	}

	public static DisplayUtils getInstance() {
		if (instance == null)
			instance = new DisplayUtils();
		return instance;
	}

	private void initDisplayMetrics() {
		this.displayMetrics = this.applicationContext.getResources().getDisplayMetrics();
		DIP120INPIXEL = 120;
		TITLEFONTSIZE = 18;
		DATEFONTSIZE = 10;
		SUMMARYFONTSIZE = 16;
	}

	public int convertDipToPixel(float dips) {
		// Scales by screen density then truncates, e.g. 10 dips at density 1.5 gives 15.
		return (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, this.displayMetrics);
	}

	public int getWidthInPixel() {
		return this.displayMetrics.widthPixels;
	}

	public int getHieghtInPixel() {
		return this.displayMetrics.heightPixels;
	}

}
