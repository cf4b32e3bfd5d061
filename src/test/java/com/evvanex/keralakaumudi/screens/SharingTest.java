/*
 * Opens the first Kerala story and checks both ways of sharing it. E-mail writes an image of the
 * page to the SD card and starts a chooser around an ACTION_SEND intent, or alerts text "3" when
 * no card is mounted. FaceBookActivity previews the same image and posts it through
 * FaceBookWraper, whose requests reach the Facebook session class. That class logs each accepted
 * post under the tag "Facebook", with ids counting up from 1000, so the log read by posts() shows
 * which calls were made and in what order. ShadowCapturingWebView supplies the 240 x 320 page
 * picture that all image sizes here derive from.
 */
package com.evvanex.keralakaumudi.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;

import com.evvanex.keralakaumudi.gui.utils.DataKeeper;
import com.evvanex.keralakaumudi.gui.utils.FaceBookLoginCallBack;
import com.evvanex.keralakaumudi.gui.utils.FaceBookWraper;
import com.evvanex.keralakaumudi.gui.utils.FacebookPostCallBack;
import com.evvanex.keralakaumudi.gui.utils.FacebookPostData;
import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;
import com.evvanex.keralakaumudi.utils.ScreenTexts;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** E-mailing a story, and sharing it on Facebook through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCapturingWebView.class)
public class SharingTest extends AppTestSupport {

	/**
	 * Waits until the story's page has been handed its HTML, without checking its text.
	 */
	private NewsDetails openFirstStory() throws Exception {
		KaumudiHomeScreen home = startHome();
		final NewsDetails details = openStory(home, rowsOf(openTab(home, R.id.btnKerala)).get(0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				WebView page = (WebView) ((Gallery) details.findViewById(R.id.gallery1)).getSelectedView();
				return page != null && shadowOf(page).getLastLoadDataWithBaseURL() != null;
			}
		});
		return details;
	}

	@Test
	public void emailWritesThePageImageToTheSdCardAndOffersTheChooser() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final NewsDetails details = openFirstStory();
		details.findViewById(R.id.btnEmail).performClick();
		// A one-element array lets the anonymous Callable store the intent, since it can only
		// capture effectively final locals.
		final Intent[] chooser = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				chooser[0] = shadowOf(details).getNextStartedActivity();
				return chooser[0] != null;
			}
		});

		assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
		assertEquals(ScreenTexts.getText("10"), chooser[0].getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File image = new File(KaumudiAppSettings.FOLDER_SDCARD + "kaumudinews.jpg");
		assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// the 240 x 320 page and a band of four text heights (16) for the two footer lines, scaled by 1.3
		Bitmap written = BitmapFactory.decodeFile(image.getPath());
		assertEquals("312 x 499", written.getWidth() + " x " + written.getHeight());
	}

	@Test
	public void withoutAnSdCardEmailAlertsThree() throws Exception {
		// Unlike the test above, no mounted storage state is set here, so the e-mail button alerts
		// instead of writing the image.
		NewsDetails details = openFirstStory();
		details.findViewById(R.id.btnEmail).performClick();
		awaitAlert(ScreenTexts.getText("3"));
	}

	private FaceBookActivity openFacebook() throws Exception {
		NewsDetails details = openFirstStory();
		details.findViewById(R.id.btnFaceBook).performClick();
		// Advances the main looper by 200 ms, so work the click posted, with or without a delay,
		// runs before the started intent is read.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// The started intent is replayed into a new FaceBookActivity, which setup() carries
		// through create, start and resume.
		return Robolectric.buildActivity(FaceBookActivity.class, nextStarted(details, FaceBookActivity.class)).setup().get();
	}

	private static void post(FaceBookActivity facebook, String comment) {
		((EditText) facebook.findViewById(R.id.editTextFeed)).setText(comment);
		facebook.findViewById(R.id.btnPost).performClick();
	}

	/**
	 * Joins the logged messages of accepted posts, one per line. Rejected requests log nothing, so
	 * an empty result means no post was accepted.
	 */
	private static String posts() {
		StringBuilder posts = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Facebook")) {
			posts.append(item.msg).append('\n');
		}
		return posts.toString();
	}

	private static final String SHARED = "The news article is successfully shared on your facebook wall.";

	@Test
	public void facebookPreviewsThePageAndPostsThePhotoThenItsLinkWithTheComment() throws Exception {
		FaceBookActivity facebook = openFacebook();
		Bitmap preview = ((BitmapDrawable) ((ImageView) facebook.findViewById(R.id.imageViewNewsDetail)).getDrawable()).getBitmap();
		assertEquals("312 x 499", preview.getWidth() + " x " + preview.getHeight());

		post(facebook, "Worth reading");
		awaitAlert(SHARED);
		// The photo is posted first and gets id 1000; the link post carrying the comment gets
		// 1001, and its link carries the photo's id.
		assertEquals("POST me/photos id=1000 message=null link=null\n"
				+ "POST me/links id=1001 message=Worth reading link=https://www.facebook.com/photo.php?fbid=1000\n", posts());
		press(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(facebook.isFinishing());
	}

	@Test
	public void aBlankCommentIsConfirmedFirst() throws Exception {
		FaceBookActivity facebook = openFacebook();
		// Two spaces count as a blank comment. Nothing is posted until the confirmation is
		// accepted, and the posted message keeps both spaces.
		post(facebook, "  ");
		awaitAlert("Post this news article without comments?");
		assertEquals("", posts());
		press(DialogInterface.BUTTON_POSITIVE);
		awaitAlert(SHARED);
		assertTrue(posts(), posts().contains("POST me/links id=1001 message=   link="));
	}

	@Test
	public void aFailedPostShowsTheServiceError() throws Exception {
		FaceBookActivity facebook = openFacebook();
		// Taking the picture out of the shared bundle makes the photo request fail with the
		// service's error text, which the activity shows; nothing is logged.
		DataKeeper.getInstance().getBundleToPost().remove("picture");
		post(facebook, "Worth reading");
		awaitAlert("Photo has no picture");
		assertEquals("", posts());
	}

	@Test
	public void cancelReturnsToTheStory() throws Exception {
		FaceBookActivity facebook = openFacebook();
		facebook.findViewById(R.id.btnCancel).performClick();
		nextStarted(facebook, NewsDetails.class);
	}

	@Test
	public void aCommentGoesOnTheNewPhoto() throws Exception {
		final FaceBookActivity facebook = openFacebook();
		final FacebookPostData data = new FacebookPostData();
		data.setPhotoRawBytes(DataKeeper.getInstance().getBundleToPost().getByteArray("picture"));
		data.setMessage("Nice");
		final boolean[] done = new boolean[1];
		// Logs in through FaceBookWraper directly. The session's authorize calls back on the
		// calling thread, and loginSuccess receives the FacebookPostData passed as the last
		// argument.
		FaceBookWraper.getInstance().loginToFaceBook(facebook, new FaceBookLoginCallBack() {
			public void loginFailed(String reason) {
			}

			public void loginSuccess(Object postData) {
				FaceBookWraper.getInstance().uploadAndCommentPhoto((FacebookPostData) postData, new FacebookPostCallBack() {
					public void postFailed(String reason) {
					}

					public void postSucceeded() {
						done[0] = true;
					}
				});
			}
		}, data);
		// The failure callbacks do nothing, so a failed login or post leaves done false and the
		// wait never succeeds.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
		// The comment goes on the photo's own id, 1000; the session rejects comments on ids it has
		// not stored.
		assertEquals("POST me/photos id=1000 message=null link=null\nPOST 1000/comments id=1001 message=Nice link=null\n", posts());
	}
}
