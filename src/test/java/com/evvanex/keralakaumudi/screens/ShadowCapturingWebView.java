package com.evvanex.keralakaumudi.screens;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The host's part: Robolectric's WebView captures no picture, so this one draws a page. */
@Implements(WebView.class)
public class ShadowCapturingWebView extends ShadowWebView {

	@Implementation
	protected Picture capturePicture() {
		Picture picture = new Picture();
		Canvas canvas = picture.beginRecording(240, 320);
		canvas.drawColor(Color.YELLOW);
		picture.endRecording();
		return picture;
	}
}
