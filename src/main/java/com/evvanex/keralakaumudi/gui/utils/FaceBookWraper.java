/*
 * Wraps one shared Facebook client to log in and to post photos. loginToFaceBook authorizes with
 * the fixed permission list only when no valid session exists, then reports through
 * FaceBookLoginCallBack. request runs a Graph call on a new background thread and hands the
 * outcome to a RequestListener, so listener and post callback methods run off the caller's thread.
 * The two upload methods chain two requests: first a photo POST to me/photos, whose returned id
 * then drives either a link post or a comment, with the message text carried through the request
 * state. Callers obtain the shared object through getInstance.
 */
package com.evvanex.keralakaumudi.gui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evvanex.keralakaumudi.facebook.AsyncFacebookRunner;
import com.evvanex.keralakaumudi.facebook.DialogError;
import com.evvanex.keralakaumudi.facebook.Facebook;
import com.evvanex.keralakaumudi.facebook.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceBookWraper {

	/**
	 * Permission names passed to authorize on every login attempt that needs the dialog.
	 */
	private String[] PERMISSIONS = new String[] {

	"user_likes",

	"user_location",

	"user_photo_video_tags",

	"user_photos",

	"export_stream",

	"photo_upload",

	"publish_actions",

	"read_requests",

	"share_item",

	"status_update",

	"publish_stream",

	"read_stream" };

	/**
	 * Assigned by the constructor itself rather than by getInstance; once set it stays set.
	 */
	private static FaceBookWraper instance = null;

	private Facebook facebook = null;

	

	private FaceBookWraper() {

		instance = this;

		facebook = new Facebook("YOUR_FACEBOOK_APP_ID");

	}



	/**
	 * With a still-valid stored session, success is reported at once with persistentData and no
	 * dialog appears; otherwise the result arrives later through the dialog listener below.
	 */
	public void loginToFaceBook(final Activity activity,final FaceBookLoginCallBack faceBookLoginCallBack,final Object persistentData) {

		if (!facebook.isSessionValid()) {



			facebook.authorize(activity, PERMISSIONS, new Facebook.DialogListener() {



				// Failed attempts clear the session through logoutFacebook before reporting, so
				// the next call shows the authorize dialog again.
				@Override

				public void onFacebookError(FacebookError e) {

					logoutFacebook(activity);

					faceBookLoginCallBack.loginFailed("Unable to login to facebook. Facebook sharing failed!");

				}



				@Override

				public void onError(DialogError dialogError) {

					logoutFacebook(activity);

					faceBookLoginCallBack.loginFailed("Unable to login to facebook. Authentication failed!");

				}



				@Override

				public void onComplete(Bundle values) {

					faceBookLoginCallBack.loginSuccess(persistentData);

				}



				// Cancelling clears the session but calls neither callback method.
				@Override

				public void onCancel() {

					logoutFacebook(activity);

				}

			});

		} else {

			faceBookLoginCallBack.loginSuccess(persistentData);

		}



	}

	

	/**
	 * state is handed back unchanged to the listener, which lets a caller carry data, such as the
	 * post message, from a request to its response handler.
	 */
	public void request(final String graphPath,final Bundle parameters,final String httpMethod,final AsyncFacebookRunner.RequestListener listener,final Object state) {

		new Thread() {



			@Override

			public void run() {



				// Catch order matters: FileNotFoundException and MalformedURLException both extend
				// IOException, so an earlier IOException catch would make these two unreachable
				// and fail to compile.
				try {

					String resp = facebook.request(graphPath,parameters,httpMethod);

					listener.onComplete(resp, state);

				} catch (FileNotFoundException e) {

					listener.onFileNotFoundException(e,state);

				} catch (MalformedURLException e) {

					listener.onMalformedURLException(e,state);

				} catch (IOException e) {

					listener.onIOException(e,state);

				}

			}

		}.start();

	}

	

	/**
	 * Any exception from logout is dropped, so the failure callback that follows it still runs.
	 */
	private void logoutFacebook(Context context) {

		try {

			facebook.logout(context);

		} catch (Exception ex) {

		}

	}

	

	/**
	 * Synchronized so concurrent first calls construct only one object; the constructor stores
	 * itself in instance, which is why the result of new is not used here.
	 */
	public static synchronized FaceBookWraper getInstance() {

		if (instance == null) {

			new FaceBookWraper();

		}
		return instance;

	}


	/**
	 * Posts the photo bytes to me/photos, then posts a link to the new photo with the message as
	 * its text; postSucceeded is called only after both requests complete.
	 */
	public void uploadAndSharePhoto(final FacebookPostData facebookPostData,final FacebookPostCallBack facebookPostCallBack) {

		Bundle photosBundle = new Bundle();
		photosBundle.putByteArray("picture", facebookPostData.getPhotoRawBytes());
		request("me/photos", photosBundle, "POST", new AsyncFacebookRunner.RequestListener() {
			@Override
			public void onMalformedURLException(
					MalformedURLException e, Object state) {
				facebookPostCallBack.postFailed("Error connecting to facebook!");
			}

			@Override
			public void onIOException(IOException e,Object state) {
				facebookPostCallBack.postFailed("Error connecting to facebook!");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,Object state) {
				facebookPostCallBack.postFailed("Error connecting to facebook!");
			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
				facebookPostCallBack.postFailed("Error while sharing feeds with facebook!");
			}

			@Override
			public void onComplete(String response, Object state) {
				// A null response calls neither postFailed nor postSucceeded.
				if (response != null) {
					try {
						JSONObject jsonObj = new JSONObject(response);

						try {
							// Non-blank text under "error" ends the chain with that text; if the
							// key is absent getString throws and the empty catch lets processing
							// continue to the id.
							String errorMessage = jsonObj.getString("error");
							if(errorMessage!=null && errorMessage.trim().length()>0) {
								facebookPostCallBack.postFailed(errorMessage);	
								return ;
							}
						} catch (Exception e) {}
						// A missing "id" throws JSONException, which is reported below as a server
						// response failure.
						String id = jsonObj.getString("id");
						
						Bundle params = new Bundle();
						params.putString("type", "link");
						params.putString("link", "https://www.facebook.com/photo.php?fbid="+id);
						// state here is the message passed as the last argument of the outer
						// request call.
						params.putString("message",(String) state);

						request("me/links",params, "POST", new AsyncFacebookRunner.RequestListener() {
							
							@Override
							public void onMalformedURLException(MalformedURLException e,Object state) {

								facebookPostCallBack.postFailed("Error connecting to facebook!");
							}
							
							@Override
							public void onIOException(IOException e, Object state) {
								facebookPostCallBack.postFailed("Error connecting to facebook!");
							}
							
							@Override
							public void onFileNotFoundException(FileNotFoundException e,Object state) {
								facebookPostCallBack.postFailed("Error connecting to facebook!");
							}
							
							@Override
							public void onFacebookError(FacebookError e, Object state) {
								facebookPostCallBack.postFailed("Error while sharing feeds with facebook!");
							}
							
							@Override
							public void onComplete(String response, Object state) {
								// The second response body is not inspected; any completed request
								// counts as success.
								facebookPostCallBack.postSucceeded();
							}
						},null);
					} catch (JSONException e) {
						facebookPostCallBack.postFailed("Response from server failed!");
					}
				}

			}
		}, facebookPostData.getMessage());

	}
	
	/**
	 * Same first step and error handling as uploadAndSharePhoto, but the message is posted as a
	 * comment on the uploaded photo, e.g. a returned id of 123 gives the path "123/comments".
	 */
	public void uploadAndCommentPhoto(final FacebookPostData facebookPostData,final FacebookPostCallBack facebookPostCallBack) {

		Bundle photosBundle = new Bundle();
		photosBundle.putByteArray("picture", facebookPostData.getPhotoRawBytes());
		request("me/photos", photosBundle, "POST", new AsyncFacebookRunner.RequestListener() {
			@Override
			public void onMalformedURLException(
					MalformedURLException e, Object state) {
				facebookPostCallBack.postFailed("Error connecting to facebook!");
			}

			@Override
			public void onIOException(IOException e,Object state) {
				facebookPostCallBack.postFailed("Error connecting to facebook!");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,Object state) {
				facebookPostCallBack.postFailed("Error connecting to facebook!");
			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
				facebookPostCallBack.postFailed("Error while sharing feeds with facebook!");
			}

			@Override
			public void onComplete(String response, Object state) {
				if (response != null) {
					try {
						JSONObject jsonObj = new JSONObject(response);

						try {
							String errorMessage = jsonObj.getString("error");
							if(errorMessage!=null && errorMessage.trim().length()>0) {
								facebookPostCallBack.postFailed(errorMessage);	
								return ;
							}
						} catch (Exception e) {}
						String id = jsonObj.getString("id");
						
						Bundle params = new Bundle();
						params.putString("message",(String) state);

						// Passes null as state because the nested listener does not use it.
						request(id+"/comments",params, "POST", new AsyncFacebookRunner.RequestListener() {
							
							@Override
							public void onMalformedURLException(MalformedURLException e,Object state) {

								facebookPostCallBack.postFailed("Error connecting to facebook!");
							}
							
							@Override
							public void onIOException(IOException e, Object state) {
								facebookPostCallBack.postFailed("Error connecting to facebook!");
							}
							
							@Override
							public void onFileNotFoundException(FileNotFoundException e,Object state) {
								facebookPostCallBack.postFailed("Error connecting to facebook!");
							}
							
							@Override
							public void onFacebookError(FacebookError e, Object state) {
								facebookPostCallBack.postFailed("Error while sharing feeds with facebook!");
							}
							
							@Override
							public void onComplete(String response, Object state) {
								facebookPostCallBack.postSucceeded();
							}
						},null);
					} catch (JSONException e) {
						facebookPostCallBack.postFailed("Response from server failed!");
					}
				}

			}
		}, facebookPostData.getMessage());

	}
}
