/*
 * Loads three fonts from the app assets into static fields and builds one shared red, centred,
 * shadowed paint for email text. All of them stay null until intializeTypeface runs;
 * FONT_SIZE_DETAIL_UI is not set here.
 */
package com.evvanex.keralakaumudi.utils;

import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 *
 * Utility class to create Typeface required by the application
 */
public final class TypeFaceUtils {

	public static Typeface TYPEFACE_THOOLIKA = null;
	public static Typeface TYPEFACE_ANJALI_OLD = null;
	public static TextPaint EMAIL_TEXT_PAINT = null;
	public static int FONT_SIZE_DETAIL_UI = 0;
	public static Typeface TYPEFACE_HELVETICA = null;


	public static void intializeTypeface(AssetManager assetManager) {
		// createFromAsset throws if a font file is missing, which leaves the later fields unset.
		TYPEFACE_THOOLIKA = Typeface.createFromAsset(assetManager, "fonts/thoolika.ttf");
		TYPEFACE_ANJALI_OLD = Typeface.createFromAsset(assetManager, "fonts/AnjaliOldLipi.ttf");
		TYPEFACE_HELVETICA = Typeface.createFromAsset(assetManager, "fonts/Helvetica.ttf");
		EMAIL_TEXT_PAINT = new TextPaint();
		EMAIL_TEXT_PAINT.setColor(0xffff0000);
		EMAIL_TEXT_PAINT.setTypeface(TYPEFACE_HELVETICA);
		EMAIL_TEXT_PAINT.setStyle(Paint.Style.FILL);
		EMAIL_TEXT_PAINT.setTextSize(16f);
		EMAIL_TEXT_PAINT.setTextAlign(Paint.Align.CENTER);
		EMAIL_TEXT_PAINT.setFakeBoldText(true);
		EMAIL_TEXT_PAINT.setAntiAlias(true);
		EMAIL_TEXT_PAINT.setShadowLayer(5, 5, 5, 0xaa590b09);

	}
}
