package com.evvanex.keralakaumudi.utils;

import android.os.Environment;
import android.util.Log;

import com.evvanex.keralakaumudi.db.AppSettings;
import com.evvanex.keralakaumudi.net.objs.NewsForCategory;
import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileStoreUtils {

	/**
	 * Two days in milliseconds: 2*24*60*60*1000 = 172,800,000.
	 */
	private static final long FOLDER_RECYCLE_PERIOD = 2*24 * 60 * 60 * 1000;

	public static boolean isSdCardPresent() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	/**
	 * Empties the current date folder and renames it to the date of the
	 * latest news when that date is at least FOLDER_RECYCLE_PERIOD newer.
	 * 
	 * @return the updated settings, or null if the folder was not recycled.
	 */
	public static AppSettings updateAndRecycleFolder(
			NewsForCategory newsForCategory, AppSettings appSettings) {

		// The same pattern names the date folders, so parsing and formatting must stay in step.
		// Month names follow the default locale.
		SimpleDateFormat simpleDate = new SimpleDateFormat("dd-MMM-yyyy");

		Date serverupdatedDate = null;
		Date thisFolderDate = null;
		try {
			// An empty news list throws here. An unparsable news date only leaves
			// serverupdatedDate null.
			serverupdatedDate = simpleDate.parse(newsForCategory.getNewsList()
					.get(0).getNewsDate());
		} catch (ParseException e) {
		}

		try {
			thisFolderDate = simpleDate.parse(appSettings
					.getFolderModifiedDate());
		} catch (ParseException e) {
			// An unreadable stored folder date is treated as exactly one period old. The
			// difference below then equals FOLDER_RECYCLE_PERIOD, so the recycle always runs.
			if (null == serverupdatedDate)
				serverupdatedDate = new Date();
			thisFolderDate = new Date(serverupdatedDate.getTime()
					- FOLDER_RECYCLE_PERIOD);
		}

		// With no news date, the folder date is reused. The difference is then 0 and the method
		// returns null.
		if (null == serverupdatedDate) {
			serverupdatedDate = new Date(thisFolderDate.getTime());
		}

		String serverupdatedDateStr = simpleDate.format(serverupdatedDate);

		/*
		 * Recycle folder only if new folder date is different from current
		 * folder date by FOLDER_RECYCLE_PERIOD
		 */
		if ((serverupdatedDate.getTime() - thisFolderDate.getTime()) >= FOLDER_RECYCLE_PERIOD) {
			/* Delete the contents of the folder */

			File thisFolder = new File(KaumudiAppSettings.FOLDER_RESOURCE
					+ appSettings.getFolderModifiedDate() + "/");
			// Only plain files are removed. Subfolders stay and move with the rename below. Every
			// error is swallowed or logged.
			try {
				if (thisFolder.isDirectory()) {
					String[] children = thisFolder.list();
					if (null != children) {
						for (String fileName : children) {
							try {
								File file;
								file = new File(thisFolder, fileName);
								try {
									if (!file.isDirectory()) {
										file.delete();
									}
								} catch (Exception exExp) {

								}
							} catch (Exception exp) {

							}
						}
					}
				}
			} catch (Exception exp) {
				Log.e("FileStoreUtils", "Error while recycling files", exp);
			}

			File newFolder = new File(KaumudiAppSettings.FOLDER_RESOURCE
					+ serverupdatedDateStr + "/");

			// File.delete removes only an empty folder. The settings and FOLDER_NAME_DATEDOWNLOAD
			// are updated whether or not renameTo succeeds.
			if (newFolder.exists()) {
				newFolder.delete();
			}

			thisFolder.renameTo(newFolder);
			appSettings.setFolderModifiedDate(serverupdatedDateStr);
			KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD = serverupdatedDateStr
					+ "/";

		} else {
			return null;
		}
		return appSettings;
	}

	/**
	 * Deletes all files in the home image folder of the current date folder.
	 * 
	 */
	public static void recycleHomeImageFolder() {

		// Deletes every entry. A subfolder goes only if it is already empty.
		File thisFolder = new File(KaumudiAppSettings.FOLDER_RESOURCE
				+ KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD
				+ KaumudiAppSettings.FOLDER_NAME_HOMEIMAGES);
		try {
			if (thisFolder.isDirectory()) {
				String[] children = thisFolder.list();
				if (null != children) {
					for (String fileName : children) {
						try {
							File file;
							file = new File(thisFolder, fileName);
							try {
								file.delete();
							} catch (Exception exExp) {

							}
						} catch (Exception exp) {
						}
					}
				}
			}
		} catch (Exception exp) {
			Log.e("FileStoreUtils", "Error while recycling home files", exp);
		}
	}

}
