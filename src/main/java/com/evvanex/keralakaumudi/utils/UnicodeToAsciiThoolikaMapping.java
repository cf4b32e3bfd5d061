/*
 * Turns Unicode text into the character codes the Thoolika font expects. readMappingTable parses
 * the table, a JSON "results" array, from a stream. doTheConvertion reads the table from
 * KaumudiAppSettings.thoolikaMapping, so it must be set before the first call. Each entry's
 * replacement is applied, then two passes move certain characters ahead of their neighbours.
 */
package com.evvanex.keralakaumudi.utils;

import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnicodeToAsciiThoolikaMapping {

	/**
	 * Reads the whole stream in 1 KB chunks, decodes it with the platform default charset and
	 * always closes the stream. It returns null for a null stream, invalid JSON or a missing
	 * "results" key.
	 */
	public static JSONArray readMappingTable(InputStream iStream) {

		JSONArray jsonArray = null;
		if (iStream != null) {
			String result = null;
			try {
				ByteArrayOutputStream bas =new ByteArrayOutputStream();
				     
				byte[] buffer = new byte[1024];     
				while (true) {
					// a read that fails ends the loop as the end of the stream does
					int bytesRead = -1;
	     
					try {
						bytesRead = iStream.read(buffer, 0, buffer.length);
					} catch (IOException e2) {
						e2.printStackTrace();
					}     
					if (bytesRead == -1)
						break;     
					bas.write(buffer, 0, bytesRead);
				}
				bas.flush();
				byte[] bufResult = bas.toByteArray();
				bas.close();                    
				result=new String(bufResult);
	     
				try {
					JSONObject jsonObject=new JSONObject(result);
					jsonArray =jsonObject.getJSONArray("results");
				} catch (JSONException e) {
					e.printStackTrace();
				}
	     
			}
	     
	     
			catch (IOException e2) {
				e2.printStackTrace();
			}
	     
			finally{
				try {
					iStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonArray;
		
	}

	
	
	/**
	 * This method is responsible for converting the Unicode to ASCII
	 * in the Thoolika font encoding
	 */
	public static String doTheConvertion(String stringwithunicode) {
		String stringaftercovertion = stringwithunicode;
		// Entries are applied in table order, so a later entry's key can match text an earlier one
		// produced; an entry that is not an object or lacks a key is skipped.
		for (int j = 0; j < KaumudiAppSettings.thoolikaMapping.length(); j++) {
			JSONObject jsonObject;
			try {
				jsonObject = KaumudiAppSettings.thoolikaMapping.getJSONObject(j);
				String fontchars = jsonObject.get("thoolikavalue").toString();
				String unicodekey = jsonObject.get("unicodekey").toString();
				stringaftercovertion = StringUtils.replaceAll(
						stringaftercovertion, unicodekey, fontchars);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The single-character move runs before the pair swap, and the last replacement runs after
		// both, so its output is never moved.
		stringaftercovertion = arrangeTxt(arragingTextforOneCharacter(stringaftercovertion));
		stringaftercovertion = StringUtils.replaceAll(
				stringaftercovertion, "&#3344;", "\u00a8F");

		return stringaftercovertion;
	}
	
	
	
	/**
	 * In a single left-to-right pass, char 177 followed by 168 or 169 swaps places with it, so
	 * 177,168 becomes 168,177.
	 */
	private static  String arrangeTxt(String title) {

		char[] arraych = title.toCharArray();
		// each check looks at the next character too, so stop before the last one
		for (int i = 0; i < title.length() - 1; i++) {
			if (arraych[i] == (char) 177 && arraych[i + 1] == (char) 168) {
				char temp = arraych[i];
				arraych[i] = arraych[i + 1];
				arraych[i + 1] = temp;
			} else if (arraych[i] == (char) 177 && arraych[i + 1] == (char) 169) {
				char temp = arraych[i];
				arraych[i] = arraych[i + 1];
				arraych[i + 1] = temp;
			}
		}
		title = new String(arraych);
		return title;
	}

	/**
	 * Char 168 or 169 at index i moves one place left, or two places when the two chars before it
	 * are 76,234, 111,230 or 109,227; for example 76,234,168 becomes 168,76,234. If 167, 172 or
	 * 235 then sits at i, the char moves back one more place. The loop then goes on from i + 1, so
	 * a moved char is not moved again.
	 */
	private static  String arragingTextforOneCharacter(String title) {

		char[] arraych = title.toCharArray();
		for (int i = 0; i < title.length(); i++) {
			// a sign at index 0 has nothing before it to move ahead of
			if (i > 0 && (arraych[i] == (char) 168 || arraych[i] == (char) 169)) {

				char temp = arraych[i - 1];
				if (i > 1 && temp == (char) 234 && arraych[i - 2] == (char) 76) {
					char temp1 = arraych[i - 2];
					arraych[i - 2] = arraych[i];
					arraych[i - 1] = temp1;
					arraych[i] = temp;
				} else if (i > 1 && temp == (char) 230 && arraych[i - 2] == (char) 111) {
					char temp1 = arraych[i - 2];
					arraych[i - 2] = arraych[i];
					arraych[i - 1] = temp1;
					arraych[i] = temp;
				} else if (i > 1 && temp == (char) 227 && arraych[i - 2] == (char) 109) {
					char temp1 = arraych[i - 2];
					arraych[i - 2] = arraych[i];
					arraych[i - 1] = temp1;
					arraych[i] = temp;
				} else {
					arraych[i - 1] = arraych[i];
					arraych[i] = temp;
				}
				if (i > 1 && (arraych[i] == (char) 167 || arraych[i] == (char) 172
						|| arraych[i] == (char) 235)) {
					char temp2 = arraych[i - 2];
					arraych[i - 2] = arraych[i - 1];
					arraych[i - 1] = temp2;
				}
			}
		}
		title = new String(arraych);
		return title;
	}
}
