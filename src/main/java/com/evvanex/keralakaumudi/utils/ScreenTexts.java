package com.evvanex.keralakaumudi.utils;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 
 * This class is responsible for loading the properties holding the screen
 * texts and make them available to the UI part on demand.
 *  
 */  
public class ScreenTexts {

	private static Properties properties = null;

	public static void initProperties(InputStream inputStream) {
			properties = new Properties();
			try {
				properties.load(inputStream);
			} catch (IOException e) {
				Log.d("ScreenTexts", "Properties loading failed");
			}
	}

	public static String getText(String key) {
		return properties != null ? (String) properties.get(key) : "UI display text load error!";
	}
}
