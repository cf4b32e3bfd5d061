/*
 * Background thread that saves a news bitmap as a quality-100 JPEG under FOLDER_SDCARD, builds an
 * ACTION_SEND intent attaching that file, then passes the intent and an error flag to an
 * EmailSenderCallBack. The bitmap is recycled afterwards, so the caller must not use it after
 * start.
 */
package com.evvanex.keralakaumudi.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EmailSender extends Thread {

	private Bitmap newsBitmap = null;
	private EmailSenderCallBack emailSenderCallBack = null;
	private Intent emailIntent = null;
	private boolean error = false;

	public EmailSender(Bitmap newsBitmap,
			EmailSenderCallBack emailSenderCallBack) {
		super();
		this.newsBitmap = newsBitmap;
		this.emailSenderCallBack = emailSenderCallBack;
	}

	public void run() {
		super.run();
		String fileName = "kaumudinews.jpg";
		// Removes the previous kaumudinews.jpg so every share reuses one fixed file.
		FileUtils.deleteFile(KaumudiAppSettings.FOLDER_SDCARD + fileName);
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(KaumudiAppSettings.FOLDER_SDCARD+ fileName);
			if (null != out) {
				newsBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();

				this.emailIntent = new Intent(Intent.ACTION_SEND);
				this.emailIntent.setType("image/jpg");

				this.emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { "" });
				this.emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Kaumudi News Article");

				Uri uri = Uri.fromFile(new File(KaumudiAppSettings.FOLDER_SDCARD+ fileName));
				this.emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,uri);
			}

		} catch (Exception e) {
			// emailIntent stays null if the failure happened before it was built, and the callback
			// still runs.
			this.error = true;
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException ioe) {
				}
			}
			this.newsBitmap.recycle();
			this.newsBitmap = null;
			System.gc();
		}
		
		// The callback runs on a new background thread, not the UI thread, so implementations
		// touching views must post back to it.
		Thread emailSenderHandler = new Thread(){
			public void run() {
				emailSenderCallBack.sendEmail(emailIntent, error);				
			}
		};
		emailSenderHandler.start();
		
	}

}
