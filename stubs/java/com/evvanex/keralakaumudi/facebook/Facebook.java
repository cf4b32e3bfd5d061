// Stand-in for the Facebook SDK session (sign-in and Graph service, not rebuilt). authorize
// succeeds at once on the caller's thread; request keeps each post on this machine, logs it under
// the tag "Facebook" and answers as the Graph service would: {"id":...} for a kept post, or
// {"error":...} for a photo without a picture or a comment on an unknown object.
package com.evvanex.keralakaumudi.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public class Facebook {

	private final String appId;
	private boolean sessionValid = false;
	private final Map<String, Bundle> posts = new HashMap<String, Bundle>();
	private long nextId = 1000;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		sessionValid = true;
		Bundle values = new Bundle();
		values.putString("app_id", appId);
		listener.onComplete(values);
	}

	public String logout(Context context) {
		sessionValid = false;
		return "true";
	}

	public synchronized String request(String graphPath, Bundle parameters, String httpMethod)
			throws FileNotFoundException, MalformedURLException, IOException {
		if (!sessionValid) {
			return "{\"error\":\"No valid session\"}";
		}
		if (graphPath.endsWith("/photos") && parameters.getByteArray("picture") == null) {
			return "{\"error\":\"Photo has no picture\"}";
		}
		if (graphPath.endsWith("/comments")
				&& !posts.containsKey(graphPath.substring(0, graphPath.indexOf('/')))) {
			return "{\"error\":\"Unknown object\"}";
		}
		String id = String.valueOf(nextId++);
		posts.put(id, parameters);
		Log.i("Facebook", httpMethod + " " + graphPath + " id=" + id + " message="
				+ parameters.getString("message") + " link=" + parameters.getString("link"));
		return "{\"id\":\"" + id + "\"}";
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
