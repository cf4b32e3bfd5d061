/*
 * Shows a non-cancelable alert with a single OK button on an activity, building the dialog on that
 * activity's UI thread so callers off that thread can use it. Both public methods go through one
 * private show method, and a flag decides whether pressing OK also finishes the activity.
 */
package com.evvanex.keralakaumudi.gui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows OK alerts. Callers may be on any thread, so the dialog is built on the UI thread.
 */
public class AlertBuilder {

	private static AlertBuilder instance = null;

	private AlertBuilder() {
	}

	public static AlertBuilder getInstance() {
		if (instance == null) {
			instance = new AlertBuilder();
		}
		return instance;
	}

	public void showOkAlert(Activity activity, String message) {
		show(activity, message, false);
	}

	/**
	 * OK finishes the activity.
	 */
	public void showOkAlertAndExit(Activity activity, String message) {
		show(activity, message, true);
	}

	private void show(final Activity activity, final String message, final boolean exit) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// setCancelable(false) keeps the back key from closing the dialog, so the finish
				// in onClick cannot be skipped that way.
				new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if (exit) {
									activity.finish();
								}
							}
						}).show();
			}
		});
	}
}
