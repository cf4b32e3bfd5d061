/*
 * Checks the home gallery's image pop-up. On hdpi, a tap on a gallery item opens a
 * GalleryImagePopUpView dialog. Its arrows step through the images and hide at either end, and a
 * tap on its picture closes it and clears KaumudiHomeScreen.POPUP_STATUS. With Robolectric's
 * default mdpi qualifiers the same tap opens no dialog. Each helper that clicks idles the main
 * looper afterwards, so work posted by the click has run before the next assertion.
 */
package com.evvanex.keralakaumudi.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvanex.keralakaumudi.gui.uicomponents.GalleryImagePopUpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A home image opens in a pop-up on hdpi and xhdpi screens. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPopUpTest extends AppTestSupport {

	/**
	 * Clicks the item at this position through the currently selected view, passing the position
	 * as the row id too.
	 */
	private static void tapImage(KaumudiHomeScreen home, int position) {
		Gallery gallery = (Gallery) home.findViewById(R.id.gallery);
		gallery.performItemClick(gallery.getSelectedView(), position, position);
		ShadowLooper.idleMainLooper();
	}

	private static String title(Dialog popUp) {
		return ((TextView) popUp.findViewById(R.id.textView)).getText().toString();
	}

	private static void click(Dialog popUp, int button) {
		popUp.findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Encodes both arrows as two characters: '<' or '>' when shown, '-' otherwise. So "->" means
	 * only the right arrow is visible.
	 */
	private static String arrows(Dialog popUp) {
		return (popUp.findViewById(R.id.btnArrowLeft).getVisibility() == View.VISIBLE ? "<" : "-")
				+ (popUp.findViewById(R.id.btnArrowRight).getVisibility() == View.VISIBLE ? ">" : "-");
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void onHdpiAnImageOpensWithItsTitleAndArrowsMoveToTheEnds() throws Exception {
		KaumudiHomeScreen home = startHome();
		tapImage(home, 1);
		Dialog popUp = ShadowDialog.getLatestDialog();
		// A null latest dialog fails the instanceof test, so this also asserts that a dialog
		// opened at all.
		assertTrue(popUp instanceof GalleryImagePopUpView && popUp.isShowing());
		assertNotNull(((ImageView) popUp.findViewById(R.id.imageView)).getDrawable());
		assertEquals("Monsoon clouds over the hills", title(popUp));
		assertEquals("<>", arrows(popUp));

		// From the middle image one step right reaches the last and two steps left reach the
		// first, so the gallery holds three images.
		click(popUp, R.id.btnArrowRight);
		assertEquals("Lamps lit for the temple festival", title(popUp));
		assertEquals("<-", arrows(popUp));
		click(popUp, R.id.btnArrowLeft);
		click(popUp, R.id.btnArrowLeft);
		assertEquals("Harbour opens to cargo ships", title(popUp));
		assertEquals("->", arrows(popUp));

		assertTrue(KaumudiHomeScreen.POPUP_STATUS);
		popUp.findViewById(R.id.imageView).performClick();
		assertFalse(popUp.isShowing());
		assertFalse(KaumudiHomeScreen.POPUP_STATUS);
	}

	@Test
	public void onMdpiNothingOpens() throws Exception {
		tapImage(startHome(), 1);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
