/*
 * Shows the items of KaumudiHomeScreen.newsList as swipeable web-view pages in a gallery, opening
 * at the position held in DataKeeper, with back, email, font-size, favourite and Facebook-share
 * actions. onCreate first flags each item as image-downloaded or archived by checking files and
 * the database, then attaches a WebViewAdapter. After that, the selection listener tracks the
 * visible web view, and every button handler acts on that view. Sharing renders the current page
 * into a scaled bitmap with two text lines drawn at its foot. The bitmap goes either to an
 * EmailSender thread or, as PNG bytes in a DataKeeper bundle, to FaceBookActivity. Favouriting
 * copies the downloaded image and HTML into an archives folder and records an ArchivedNews row,
 * while a single tap or the back key toggles or restores the header and footer bars.
 */
package com.evvanex.keralakaumudi.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.evvanex.keralakaumudi.db.ArchivedNews;
import com.evvanex.keralakaumudi.db.DataBaseHandler;
import com.evvanex.keralakaumudi.gui.uicomponents.CustomGallery;
import com.evvanex.keralakaumudi.gui.uicomponents.WebViewAdapter;
import com.evvanex.keralakaumudi.gui.utils.AlertBuilder;
import com.evvanex.keralakaumudi.gui.utils.DataKeeper;
import com.evvanex.keralakaumudi.net.objs.News;
import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;
import com.evvanex.keralakaumudi.utils.EmailSender;
import com.evvanex.keralakaumudi.utils.EmailSenderCallBack;
import com.evvanex.keralakaumudi.utils.FileStoreUtils;
import com.evvanex.keralakaumudi.utils.FileUtils;
import com.evvanex.keralakaumudi.utils.ScreenTexts;
import com.evvanex.keralakaumudi.utils.TypeFaceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class NewsDetails extends Activity {

	private Button btnBack, btnEmail, btnAddTofavourite, btnZoomView;
	private AdView bottomAdView;
	private String[] tab_label = null;
	private GestureDetector gestureDetector = null;
	/**
	 * True while both the top and bottom bars are GONE. A single tap flips it, and the back key
	 * resets it before it ever leaves the screen.
	 */
	private boolean headerFooterViewHidden = false;
	private CustomGallery gallery = null;
	private PopupWindow popupwindow;
	/**
	 * This field is set only in onItemSelected. The email, Facebook, font and favourite handlers
	 * all read it, so they rely on a selection having been reported.
	 */
	private WebView webViewCurrent;
	private ProgressDialog progressDialog;
	private RelativeLayout relativeLayoutTop, relativeLayoutBottom;
	private TextView txtPageNumber;
	
	private OnItemSelectedListener listenerItemSelected = new OnItemSelectedListener() {
		// Applies the shared font offset plus 16 to each newly selected page, so swiping keeps the
		// chosen zoom. The favourite button background follows the page's News tag, and the
		// counter is one-based, so position 0 of 10 items reads "1 of 10".
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			webViewCurrent = (WebView) gallery.getSelectedView();
			webViewCurrent.setFocusable(true);
			webViewCurrent.getSettings().setDefaultFontSize(
					TypeFaceUtils.FONT_SIZE_DETAIL_UI + 16);
			if(((News)webViewCurrent.getTag()).isArchivedNews()){
				btnAddTofavourite.setBackgroundResource(R.drawable.archivedbutton_bg);
			}else{
				btnAddTofavourite.setBackgroundResource(R.drawable.archivebutton_bg);
			}
			
			txtPageNumber.setText((position+1) + " of " + KaumudiHomeScreen.newsList.size());
			// The touch listener is attached to each page as it is selected, because every page is
			// its own web view.
			webViewCurrent.setOnTouchListener(listenerWebViewTouch);
		}
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Listener for web view touches.
	 */
	private View.OnTouchListener listenerWebViewTouch = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// The detector is built on the first touch and then shared by all pages, since it only
			// touches activity fields.
			if (gestureDetector == null) {
				gestureDetector = new GestureDetector(new SimpleOnGestureListener() {
					public boolean onDoubleTapEvent(MotionEvent e) {
						return false;
					}
					public boolean onSingleTapUp(MotionEvent e) {
						if (e.getAction() == MotionEvent.ACTION_UP) {
							if (!headerFooterViewHidden) {
								relativeLayoutTop.setVisibility(View.GONE);
								relativeLayoutBottom.setVisibility(View.GONE);
								headerFooterViewHidden = true;
							} else {
								relativeLayoutTop.setVisibility(View.VISIBLE);
								relativeLayoutBottom.setVisibility(View.VISIBLE);
								headerFooterViewHidden = false;
							}
						}
						// Returning false here and in onTouch leaves the event unconsumed, so the
						// web view still scrolls and handles its own taps.
						return false;
					}
				});
			}
			gestureDetector.onTouchEvent(event);
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newsdetails);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnEmail = (Button) findViewById(R.id.btnEmail);
		btnAddTofavourite = (Button)findViewById(R.id.btnFavourite);
		btnZoomView = (Button)findViewById(R.id.btnZoom);
		relativeLayoutTop = (RelativeLayout)findViewById(R.id.relativeLayoutTop);
		relativeLayoutBottom = (RelativeLayout)findViewById(R.id.relativeLayoutBottom);
		bottomAdView = (AdView)findViewById(R.id.adView);
		bottomAdView.loadAd(new AdRequest());
		txtPageNumber = (TextView)findViewById(R.id.txtPageNumber);
		txtPageNumber.setTypeface(TypeFaceUtils.TYPEFACE_HELVETICA, Typeface.BOLD);
		
		btnBack.setOnClickListener(listenerBackButton);
		btnZoomView.setOnClickListener(listenerFontSizeButton);
		btnAddTofavourite.setOnClickListener(listenerAddToFavouritesButton);
		
		DataBaseHandler dataBaseHandler = null;
		// getInstance throws when the database context has not been set up yet. In that case the
		// context is initialised with the application context and the call is retried once.
		try {
			dataBaseHandler = DataBaseHandler.getInstance();
		} catch (Exception e) {
			DataBaseHandler.initializeDBContext(getApplicationContext());
			dataBaseHandler = DataBaseHandler.getInstance();
		}
		// Marks the favourite button for the opening item before any selection callback has run.
		if(dataBaseHandler!=null &&dataBaseHandler.isNewsIdArchived(KaumudiHomeScreen.newsList.get
				(DataKeeper.getInstance().getSelectedNewsPosition()).getNewsId())){
			btnAddTofavourite.setBackgroundResource(R.drawable.archivedbutton_bg);
		}
		
		// For each item, the image-downloaded flag comes from whether the image file exists in the
		// dated download folder under its getFileNameFromUrl name, and the archived flag comes
		// from the database. The catch path initialises the database and repeats both checks once;
		// if that repeat fails too, the exception propagates out of onCreate.
		for(News news : KaumudiHomeScreen.newsList){
			try {
				if(FileUtils.doesFileExists(KaumudiAppSettings.FOLDER_RESOURCE + KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD 
						+ getFileNameFromUrl(news.getImageURL()))){
					news.setImageDownloaded(true);
				}
				news.setArchivedNews(DataBaseHandler.getInstance().isNewsIdArchived(news.getNewsId()));
			} catch (Exception e) {
				DataBaseHandler.initializeDBContext(getApplicationContext());
				if(FileUtils.doesFileExists(KaumudiAppSettings.FOLDER_RESOURCE + KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD 
						+ getFileNameFromUrl(news.getImageURL()))){
					news.setImageDownloaded(true);
				}
				news.setArchivedNews(DataBaseHandler.getInstance().isNewsIdArchived(news.getNewsId()));
			}
			
		}
		
		gallery = (CustomGallery) findViewById(R.id.gallery1);
		// The adapter is set, then the start position, then the selection listener.
		gallery.setAdapter(new WebViewAdapter(this, KaumudiHomeScreen.newsList));
		gallery.setSelection(DataKeeper.getInstance().getSelectedNewsPosition());
		gallery.setOnItemSelectedListener(listenerItemSelected);
		btnBack.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);
		tab_label = getResources().getStringArray(R.array.tab_label);
		btnEmail.setOnClickListener(listenerEmailButton);
		
		int selectedTabId = DataKeeper.getInstance().getSelectedTabId();
		// Each time the screen is created the button is made visible again, so only the archive
		// tab hides it.
		btnAddTofavourite.setVisibility(View.VISIBLE);
		
		// Maps the tab id to a label index from 0 to 8. An id not listed here leaves the back
		// button text and selection untouched.
		switch (selectedTabId) {
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_LATEST:
			btnBack.setSelected(true);
			btnBack.setText(tab_label[0]);
			break;
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_KERALA:
			btnBack.setSelected(true);
			btnBack.setText(tab_label[1]);
			break;

		case KaumudiHomeScreen.NEWS_CATEGORY_ID_DESIYAM:
			btnBack.setSelected(true);
			btnBack.setText(tab_label[2]);
			break;

		case KaumudiHomeScreen.NEWS_CATEGORY_ID_VIDESAM:
			btnBack.setSelected(true);
			btnBack.setText(tab_label[3]);
			break;

		case KaumudiHomeScreen.NEWS_CATEGORY_ID_VANIJYAM:
			btnBack.setSelected(true);
			btnBack.setText(tab_label[4]);
			break;

		case KaumudiHomeScreen.NEWS_CATEGORY_ID_KAYIKAM:
			btnBack.setSelected(true);
			btnBack.setText(tab_label[5]);
			break;

		case KaumudiHomeScreen.NEWS_CATEGORY_ID_CARRIER:
			btnBack.setSelected(true);
			btnBack.setText(tab_label[6]);
			break;

		case KaumudiHomeScreen.NEWS_CATEGORY_ID_CINEMA:
			btnBack.setSelected(true);
			btnBack.setText(tab_label[7]);
			break;
			
		case KaumudiHomeScreen.NEWS_CATEGORY_ID_ARCHIVE:
			btnBack.setSelected(true);
			btnBack.setText(tab_label[8]);
			btnAddTofavourite.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private Bitmap createBitmapOfNewsDetail(){
		Picture picture = webViewCurrent.capturePicture();
		Bitmap newsBitmap = Bitmap.createBitmap(picture.getWidth(), (int)(picture.getHeight()+TypeFaceUtils.
				EMAIL_TEXT_PAINT.getTextSize()*4f), Bitmap.Config.ARGB_8888);

		Canvas newsCanvas = new Canvas(newsBitmap);
		newsCanvas.drawColor(Color.WHITE);
		picture.draw(newsCanvas);
		
		Matrix matrix = new Matrix();
		matrix.postScale(1.3f, 1.3f);
		Bitmap resizedBitmap = Bitmap.createBitmap(newsBitmap, 0, 0, newsBitmap.getWidth(), newsBitmap.getHeight(), matrix, true);
		
		Canvas resizedCanvas = new Canvas(resizedBitmap);
		resizedCanvas.drawText(ScreenTexts.getText("4"), resizedBitmap.getWidth()/2, 
			resizedBitmap.getHeight() -TypeFaceUtils.EMAIL_TEXT_PAINT.getTextSize()*4f,TypeFaceUtils.EMAIL_TEXT_PAINT);
		resizedCanvas.drawText(ScreenTexts.getText("5"), resizedBitmap.getWidth()/2, 
				resizedBitmap.getHeight() -TypeFaceUtils.EMAIL_TEXT_PAINT.getTextSize()*2f,TypeFaceUtils.EMAIL_TEXT_PAINT);			
		return resizedBitmap;
	}
	/**
	 * Facebook load .
	 */
	public void loadFacebook(View v) {
		System.gc();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(ScreenTexts.getText("1"));
		progressDialog.show();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				Picture picture = webViewCurrent.capturePicture();
				Bitmap newsBitmap = Bitmap.createBitmap(picture.getWidth(), (int)(picture.getHeight()+TypeFaceUtils.
						EMAIL_TEXT_PAINT.getTextSize()*4f), Bitmap.Config.ARGB_8888);

				Canvas newsCanvas = new Canvas(newsBitmap);
				newsCanvas.drawColor(Color.WHITE);
				picture.draw(newsCanvas);
				
				Matrix matrix = new Matrix();
				matrix.postScale(1.3f, 1.3f);
				Bitmap resizedBitmap = Bitmap.createBitmap(newsBitmap, 0, 0, newsBitmap.getWidth(), newsBitmap.getHeight(), matrix, true);
				
				Canvas resizedCanvas = new Canvas(resizedBitmap);
				resizedCanvas.drawText(ScreenTexts.getText("4"), resizedBitmap.getWidth()/2, 
					resizedBitmap.getHeight() -TypeFaceUtils.EMAIL_TEXT_PAINT.getTextSize()*4f,TypeFaceUtils.EMAIL_TEXT_PAINT);
				resizedCanvas.drawText(ScreenTexts.getText("5"), resizedBitmap.getWidth()/2, 
						resizedBitmap.getHeight() -TypeFaceUtils.EMAIL_TEXT_PAINT.getTextSize()*2f,TypeFaceUtils.EMAIL_TEXT_PAINT);			
				Bundle data = null;
				if (resizedBitmap != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					resizedBitmap.compress(CompressFormat.PNG, 100, baos);
					data = new Bundle();	
					byte[] b = baos.toByteArray();
					data.putByteArray("picture", b);
					DataKeeper.getInstance().setBundleToPost(data);
				}
				// Only the unscaled intermediate bitmap is released here; the PNG bytes have
				// already been copied out of the scaled one.
				newsBitmap.recycle();
				progressDialog.dismiss();
				Intent intent = new Intent(NewsDetails.this,FaceBookActivity.class);
				startActivity(intent);
			}
		}, 100);
	}

	/**
	 * Listener for back button.
	 */
	private OnClickListener listenerBackButton = new OnClickListener() {
		public void onClick(View v) {
			// Starts the home screen without a transition animation and finishes this one, so the
			// details screen is not left on the back stack.
			Intent i = new Intent(NewsDetails.this, KaumudiHomeScreen.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			NewsDetails.this.startActivity(i);
			finish();
		}
	};
	
	/**
	 * Listener for email button.
	 */
	private OnClickListener listenerEmailButton = new OnClickListener() {
		public void onClick(View v) {
			// Email needs an SD card; without one, an alert is shown and no bitmap is built. The
			// bitmap is rendered on the main thread, and an EmailSender thread is started with the
			// callback that later dismisses the dialog.
			if(FileStoreUtils.isSdCardPresent()){
				Log.d("SDCard ","Present");
				progressDialog = new ProgressDialog(NewsDetails.this);
				progressDialog.setMessage(ScreenTexts.getText("1"));
				progressDialog.show();
				Bitmap resizedBitmap = createBitmapOfNewsDetail();
				new EmailSender(resizedBitmap, emailSenderCallBack).start();
			}else{
				Log.d("SDCard ","Not Present");
				AlertBuilder.getInstance().showOkAlert(NewsDetails.this, ScreenTexts.getText("3"));
			}
		}
	};
	
	/**
	 * Call back for the email sending
	 */
	private EmailSenderCallBack emailSenderCallBack = new EmailSenderCallBack() {
		
		public void sendEmail(Intent emailintent, boolean sendStatus) {
			// The dialog opened by the email button is dismissed first, then the share chooser is
			// opened. If no app can handle the intent, an alert is shown instead.
			progressDialog.dismiss();
			try {
				startActivity(Intent.createChooser(emailintent, ScreenTexts.getText("10")));
			} catch (ActivityNotFoundException e) {
				AlertBuilder.getInstance().showOkAlert(NewsDetails.this, ScreenTexts.getText("11"));
			}
		}
	};

	/**
	 * Listener for font button.
	 */
	private OnClickListener listenerFontSizeButton = new OnClickListener() {
		public void onClick(View v) {
			// toggle font size
			switch (TypeFaceUtils.FONT_SIZE_DETAIL_UI) {
			case 2: {
				TypeFaceUtils.FONT_SIZE_DETAIL_UI = 4;
				NewsDetails.this.webViewCurrent.getSettings().setDefaultFontSize(TypeFaceUtils.FONT_SIZE_DETAIL_UI + 16);
				break;
			}
			case 4: {
				TypeFaceUtils.FONT_SIZE_DETAIL_UI = 6;
				NewsDetails.this.webViewCurrent.getSettings().setDefaultFontSize(TypeFaceUtils.FONT_SIZE_DETAIL_UI + 16);
				break;
			}
			case 6: {
				TypeFaceUtils.FONT_SIZE_DETAIL_UI = 0;
				NewsDetails.this.webViewCurrent.getSettings().setDefaultFontSize(TypeFaceUtils.FONT_SIZE_DETAIL_UI + 16);
				break;
			}
			default:
				TypeFaceUtils.FONT_SIZE_DETAIL_UI = 2;
				NewsDetails.this.webViewCurrent.getSettings().setDefaultFontSize(TypeFaceUtils.FONT_SIZE_DETAIL_UI + 16);
				break;
			}
			gallery.setOnItemSelectedListener(listenerItemSelected);
		}
	};
	
	/**
	 * Listener for add to favourites button.
	 */
	private OnClickListener listenerAddToFavouritesButton = new OnClickListener() {
		public void onClick(View v) {
			// A page with no News tag makes the button do nothing.
			News news = (News)NewsDetails.this.webViewCurrent.getTag();
			if( news != null){
				// Removing a favourite deletes the database row, the archived image (only when the
				// image URL is non-blank) and the archived HTML. It then resets the button and the
				// in-memory flag.
				if(news.isArchivedNews()){
					//Delete from favourites.
					DataBaseHandler.getInstance().deleteArchivedNews(news.getNewsId());
					
					//delete Files
					if(news.getImageURL() != null && news.getImageURL().trim().length()>0){
						String imageFileName = getFileNameFromUrl(news.getImageURL());
						FileUtils.deleteFile(KaumudiAppSettings.FOLDER_RESOURCE + "archives/" + imageFileName);
					}
					String htmlFileName = getFileNameFromUrl(news.getDetailsURL());
					FileUtils.deleteFile(KaumudiAppSettings.FOLDER_RESOURCE + "archives/" + htmlFileName);
					btnAddTofavourite.setBackgroundResource(R.drawable.archivebutton_bg);
					news.setArchivedNews(false);
				}else{
					//Add to favourites
					saveNewsArchiveToFavourites(news);
				}
			}
		}
	};
	
	private void saveNewsArchiveToFavourites(News news){
		// Archiving is refused, with a short toast, until the item's image file has been found in
		// the download folder.
		if(!news.isImageDownloaded()){
			Toast.makeText(this, ScreenTexts.getText("14"), 500).show();
		}else{
			ArchivedNews archivedNews = new ArchivedNews();
			// Archived news gets the archive category, the tab id that hides the favourite button in
			// onCreate.
			archivedNews.setNewsCategory(KaumudiHomeScreen.NEWS_CATEGORY_ID_ARCHIVE);
			archivedNews.setNewsDetailsHtmlUrl(news.getDetailsURL());
			archivedNews.setNewsId(news.getNewsId());
			archivedNews.setNewsImageUrl(news.getImageURL());
			// The image is copied only for a non-blank URL, but the HTML is always processed.
			if(news.getImageURL() != null && news.getImageURL().trim().length()>0){
				String imageFileName = getFileNameFromUrl(news.getImageURL());
				FileUtils.copyfile(KaumudiAppSettings.FOLDER_RESOURCE + KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD 
						+ imageFileName, 
					KaumudiAppSettings.FOLDER_RESOURCE + "archives/" + imageFileName);
			}
			
			String htmlFileName = getFileNameFromUrl(news.getDetailsURL());
			try {
				String newHtmlString = new String(FileUtils.readFile(KaumudiAppSettings.FOLDER_RESOURCE + KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD +
						htmlFileName));
				// Rewrites the dated-folder paths inside the HTML to the archives folder, so the
				// archived page loads the archived image copy. If reading fails, the error is only
				// logged and the database row is still added.
				newHtmlString = newHtmlString.replace(KaumudiAppSettings.FOLDER_RESOURCE + KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD, 
						KaumudiAppSettings.FOLDER_RESOURCE + "archives/");
				FileUtils.saveFile(newHtmlString.getBytes(), KaumudiAppSettings.FOLDER_RESOURCE + "archives/" 
						+ htmlFileName, false, false, true);
			} catch (IOException e) {
				Log.d("NewsDetails", "Error " + e.getMessage());
			}
			
			news.setArchivedNews(true);
			archivedNews.setNewsSummary(news.getNewsSummary());
			archivedNews.setNewsTime(news.getNewsDate());
			archivedNews.setNewsTitle(news.getNewsTitle());
			DataBaseHandler.getInstance().addToArchive(archivedNews);
			btnAddTofavourite.setBackgroundResource(R.drawable.archivedbutton_bg);
			AlertBuilder.getInstance().showOkAlert(NewsDetails.this, ScreenTexts.getText("13"));
		}
	}
	private String getFileNameFromUrl(String newsUrl){
		// Keeps the text after the last slash, then turns spaces into dashes and ".php" into
		// ".html". For example, "a/b/top story.php" becomes "top-story.html". A string with no
		// slash is used whole.
		String imageFileName = newsUrl;
		int lastIndex = imageFileName.lastIndexOf('/');
		if(lastIndex>=0){
			imageFileName = imageFileName.substring(lastIndex+1);
		}
		return imageFileName.replace(" ", "-").replace(".php", ".html");
	}

	@Override
	public void onDestroy() {
		// Releases the ad view before the activity is torn down.
		if(bottomAdView!=null){
			bottomAdView.destroy();
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyDone = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When the bars are hidden, Back only brings them back. Otherwise it returns to the
			// home screen, dismisses the popup if one exists, and finishes. Either way the key
			// counts as handled, and other keys go to the default handling.
			if (headerFooterViewHidden) {

				relativeLayoutTop.setVisibility(View.VISIBLE);
				relativeLayoutBottom.setVisibility(View.VISIBLE);
				headerFooterViewHidden = false;
			} else {

				Intent i = new Intent(NewsDetails.this, KaumudiHomeScreen.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				NewsDetails.this.startActivity(i);
				if (popupwindow != null) {
					popupwindow.dismiss();
				}
				finish();

			}
			keyDone = true;
		}else{
			keyDone = super.onKeyDown(keyCode, event);
		}
		return keyDone;
	}
}
