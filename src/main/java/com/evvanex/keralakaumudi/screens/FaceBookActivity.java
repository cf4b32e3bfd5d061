/*
 * Lets the user share a news picture to Facebook with an optional comment. onCreate reads the
 * shared Bundle from DataKeeper and shows its "picture" bytes as an image. The post button wraps
 * those bytes and the comment text in a FacebookPostData and starts a Facebook login. The login
 * callback opens a progress dialog and hands the data to the upload, and the post callback closes
 * that dialog before reporting the outcome, so progressDialog is the state the two callbacks
 * share.
 */
package com.evvanex.keralakaumudi.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.evvanex.keralakaumudi.gui.utils.AlertBuilder;
import com.evvanex.keralakaumudi.gui.utils.DataKeeper;
import com.evvanex.keralakaumudi.gui.utils.FaceBookLoginCallBack;
import com.evvanex.keralakaumudi.gui.utils.FaceBookWraper;
import com.evvanex.keralakaumudi.gui.utils.FacebookPostCallBack;
import com.evvanex.keralakaumudi.gui.utils.FacebookPostData;
import com.evvanex.keralakaumudi.utils.TypeFaceUtils;

public class FaceBookActivity extends Activity {
	private static final String LOG_TAG = "FaceBookActivity";

	private Button btnPostToWall;
	private Button btnCancel;
	private ImageView imageViewNewsDetail;
	private EditText editTextNewsFeed;
	/**
	 * Replaced in onCreate by the Bundle held in DataKeeper, which must carry a "picture" byte
	 * array; that array is read here and again on each post.
	 */
	private Bundle parameters = null;
	/**
	 * Created only when login succeeds; both post outcomes dismiss it only if it is still showing,
	 * and the null check covers an outcome that arrives before any dialog exists.
	 */
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebookfeed);

		btnPostToWall = (Button) findViewById(R.id.btnPost);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		imageViewNewsDetail = (ImageView) findViewById(R.id.imageViewNewsDetail);
		editTextNewsFeed = (EditText) findViewById(R.id.editTextFeed);

		TextView txtViewTitle = (TextView) findViewById(R.id.txtViewTitle);
		txtViewTitle.setTypeface(TypeFaceUtils.TYPEFACE_HELVETICA, Typeface.BOLD);

		TextView txtComments = (TextView) findViewById(R.id.txtComments);
		txtComments.setTypeface(TypeFaceUtils.TYPEFACE_HELVETICA, Typeface.BOLD);

		TextView txtImage = (TextView) findViewById(R.id.txtImage);
		txtImage.setTypeface(TypeFaceUtils.TYPEFACE_HELVETICA, Typeface.BOLD);

		btnPostToWall.setOnClickListener(listenerbtnPostToWall);
		btnCancel.setOnClickListener(listenerbtnCancel);

		parameters = new Bundle();

		parameters = DataKeeper.getInstance().getBundleToPost();

		Log.e(LOG_TAG, "parameters = " + parameters);

		// Decodes the whole array from offset 0; FIT_XY then stretches the bitmap to the view
		// bounds without keeping its aspect ratio.
		Bitmap bitmap = BitmapFactory
				.decodeByteArray(parameters.getByteArray("picture"), 0, parameters.getByteArray("picture").length);

		imageViewNewsDetail.setScaleType(ScaleType.FIT_XY);
		imageViewNewsDetail.setImageBitmap(bitmap);
	}

	View.OnClickListener listenerbtnPostToWall = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				System.gc();
				final String comments = editTextNewsFeed.getText().toString();
				// A comment that is empty or only whitespace, e.g. "   " which trims to length 0,
				// asks for confirmation first; any other text, such as "Nice", posts right away.
				if (!(comments != null && comments.trim().length() > 0)) {
					new AlertDialog.Builder(FaceBookActivity.this).setMessage("Post this news article without comments?")
							.setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// The picture bytes are fetched from DataKeeper again at click
									// time rather than from parameters, and the message keeps the
									// untrimmed text.
									FacebookPostData facebookPostData = new FacebookPostData();
									facebookPostData.setPhotoRawBytes(DataKeeper.getInstance().getBundleToPost()
											.getByteArray("picture"));
									facebookPostData.setMessage(comments);
									FaceBookWraper.getInstance().loginToFaceBook(FaceBookActivity.this,
											faceBookLoginCallBack, facebookPostData);
								}
							}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								// Cancel only closes the dialog and leaves the screen as it is.
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).show();

				} else {
					FacebookPostData facebookPostData = new FacebookPostData();
					facebookPostData.setPhotoRawBytes(DataKeeper.getInstance().getBundleToPost()
							.getByteArray("picture"));
					facebookPostData.setMessage(comments);
					FaceBookWraper.getInstance().loginToFaceBook(FaceBookActivity.this, faceBookLoginCallBack,
							facebookPostData);
				}
			} catch (Exception e) {
			}

		}
	};

	/**
	 * The login result drives the upload: failure shows its message in an OK alert, and success
	 * moves on to sharing.
	 */
	private FaceBookLoginCallBack faceBookLoginCallBack = new FaceBookLoginCallBack() {

		@Override
		public void loginFailed(final String errorMessage) {
			AlertBuilder.getInstance().showOkAlert(FaceBookActivity.this, errorMessage);
		}

		@Override
		public void loginSuccess(Object persistentData) {

			progressDialog = ProgressDialog.show(FaceBookActivity.this, "", "Sharing news article...");

			// persistentData is cast back to FacebookPostData, the type passed to loginToFaceBook
			// along with this callback.
			FaceBookWraper.getInstance().uploadAndSharePhoto((FacebookPostData) persistentData,
					facebookPostCallBack);
		}
	};

	private FacebookPostCallBack facebookPostCallBack = new FacebookPostCallBack() {

		@Override
		public void postSucceeded() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The alert is posted to the main looper's Handler so it is built on the UI thread,
			// whichever thread reports success.
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					new AlertDialog.Builder(FaceBookActivity.this)
							.setMessage("The news article is successfully shared on your facebook wall.")
							.setCancelable(true).setNeutralButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// The activity closes only after the user acknowledges the
									// success alert.
									finish();
									System.gc();
								}
							}).show();

				}
			});
		}

		@Override
		public void postFailed(final String message) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The failure message is shown as is in an OK alert, and the screen stays open.
			AlertBuilder.getInstance().showOkAlert(FaceBookActivity.this, message);
		}
	};

	View.OnClickListener listenerbtnCancel = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			System.gc();
			// Cancel goes back to the story screen below, closing this one on the way.
			Intent intent = new Intent(FaceBookActivity.this, NewsDetails.class);
			// CLEAR_TOP finishes the activities above an existing NewsDetails, and SINGLE_TOP
			// makes that existing instance receive the intent instead of a new one being created.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	};
}
