package com.evvanex.keralakaumudi.gui.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The story pager of NewsDetails, inflated from its layout as gallery1.
 */
public class CustomGallery extends Gallery {

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
