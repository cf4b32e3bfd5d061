/*
 * Holds app-wide storage paths, server endpoints and mutable global state, and maps a news
 * category ID to its feed URL, its cached XML file name and a layout index. Category IDs are the
 * constants of KaumudiHomeScreen. FOLDER_RESOURCE and FOLDER_NAME_DATEDOWNLOAD start empty and
 * change at runtime; FileStoreUtils rewrites the date folder name when it recycles storage.
 */
package com.evvanex.keralakaumudi.settings;

import android.os.Environment;

import com.evvanex.keralakaumudi.screens.KaumudiHomeScreen;

import org.json.JSONArray;

public class KaumudiAppSettings {

	public static final String FOLDER_RESOURCE_LOCAL = "/data/data/com.evvanex.keralakaumudi.screens/resource/";
	public static final String LOCAL_DATABASE_FOLDER = "/data/data/com.evvanex.keralakaumudi.screens/db/";
	
	/**
	 * Computed once at class load from the public Pictures directory; EmailSender writes its
	 * shared JPEG here.
	 */
	public static final String FOLDER_SDCARD = Environment.getExternalStoragePublicDirectory(
		    Environment.DIRECTORY_PICTURES)+"/aKaumudi/";
	
	public static final String FOLDER_RESOURCE_SDCARD = Environment
			.getExternalStorageDirectory()
			+ "/kaumudi_news/V3_3/";


	public static final String FILENAME_DATABASE = "kaumudi.sqlite";
	public static final String FOLDER_NAME_XMLDOWNLOADS = "xmldown/";
	public static final String FOLDER_NAME_HOMEIMAGES = "homeimg/";
	public static final String FOLDER_NAME_TMP = "temp/";
	public static final String FOLDER_NAME_ARCHIVES = "archives/";

	public static final String URL_ZIP_POINTER = "http://news.example/app_v3/get_news_xml.php?devicetype=android";
	public static final String URL_NEWS_BASE = "http://news.example/app_v2/";
	
	
	public static final String APP_ID_FACEBOOK = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Empty until assigned; FileStoreUtils prefixes it to every date-folder path it builds.
	 */
	public static String FOLDER_RESOURCE = "";
	/**
	 * Holds the current date folder in the form dd-MMM-yyyy plus a trailing slash, placed between
	 * FOLDER_RESOURCE and subfolders such as FOLDER_NAME_HOMEIMAGES.
	 */
	public static String FOLDER_NAME_DATEDOWNLOAD = "";

	public static boolean IS_DIALOG_CANCELLED = false;
	public static JSONArray thoolikaMapping=null;

	private KaumudiAppSettings() {

	}

	/**
	 * Home goes to the home-screen endpoint, cinema asks for timedelay=72 and every other ID for
	 * timedelay=24; e.g. ID 5, if neither home nor cinema, gives the base plus
	 * "get_news_xml_v3.php?catid=5&devicetype=android&timedelay=24".
	 */
	public static String getNewsUrlForCategory(int catID) {
		if (catID == KaumudiHomeScreen.NEWS_CATEGORY_ID_HOME) {
			return KaumudiAppSettings.getNewsUrlForHome();
		} else if (catID == KaumudiHomeScreen.NEWS_CATEGORY_ID_CINEMA) {
			return URL_NEWS_BASE + "get_news_xml_v3.php?catid="
					+ Integer.toString(catID)
					+ "&devicetype=android&timedelay=72";
		} else {
			return URL_NEWS_BASE + "get_news_xml_v3.php?catid="
					+ Integer.toString(catID)
					+ "&devicetype=android&timedelay=24";
		}
	}

	public static String getNewsUrlForHome() {
		// The URL ends at "modified_date=", so the caller must append the date value.
		return URL_NEWS_BASE + "home_screen_xml.php?modified_date=";
	}

	/*
	 * Home=0, Latest =1, Kerala=3, Desiyam=4, Videsam=5, Vanijyam=6,
	 * Kayikam=7, Carrier=8, Cinema=13
	 */

	public static String getFileNameForCategory(int catID) {
		// IDs without a case, archive included, return null, so callers must check before building
		// a path.
		String fileName = null;

		switch (catID) {
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_HOME:
			fileName = "Home.xml";
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_LATEST:
			fileName = "Latest.xml";
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_KERALA:
			fileName = "Kerala.xml";
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_DESIYAM:
			fileName = "Desiyam.xml";
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_VIDESAM:
			fileName = "Videsam.xml";
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_VANIJYAM:
			fileName = "Vanijyam.xml";
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_KAYIKAM:
			fileName = "Kayikam.xml";
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_CARRIER:
			fileName = "Carrier.xml";
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_CINEMA:
			fileName = "Cinema.xml";
			break;
		}

		return fileName;
	}

	public static int getLayoutIndexForCategory(int catID) {
		// Indices do not follow ID order, e.g. latest gives 5 and carrier 1; unmatched IDs yield
		// -1.
		int layoutIndex = -1;
		switch (catID) {
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_HOME:
			layoutIndex = 0;
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_LATEST:
			layoutIndex = 5;
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_KERALA:
			layoutIndex = 4;
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_DESIYAM:
			layoutIndex = 2;
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_VIDESAM:
			layoutIndex = 7;
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_VANIJYAM:
			layoutIndex = 6;
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_KAYIKAM:
			layoutIndex = 3;
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_CARRIER:
			layoutIndex = 1;
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_CINEMA:
			layoutIndex = 8;
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_ARCHIVE:
			layoutIndex = 9;
			break;
		}
		return layoutIndex;
	}

}
