/*
 * Runs the app's main screen: a home view with an auto-advancing image gallery, a scrolling ticker
 * and a breaking or latest news panel, plus a bottom tab bar that swaps in per-category news
 * lists. onCreate wires each button to a listener, with the category id stored in the button's
 * tag, fills the ticker and the news panel from NewsLoader, and starts a Timer that steps the
 * gallery every 3 s through the UI Handler. A tab click, or a refresh whose download succeeds
 * through downloadNotifierXml, runs NewsListBuilderTask, which loads the category off the UI
 * thread and then builds, or reuses from categoryViews, a LinearLayout of WebView items. The
 * selected tab id and the selected news are shared through the DataKeeper singleton, which the
 * refresh flow and NewsDetails read.
 */
package com.evvanex.keralakaumudi.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.evvanex.keralakaumudi.db.DataBaseHandler;
import com.evvanex.keralakaumudi.downloader.ContentDownloader;
import com.evvanex.keralakaumudi.downloader.DownloadMeta;
import com.evvanex.keralakaumudi.downloader.DownloadNotifier;
import com.evvanex.keralakaumudi.downloader.DownloadStatus;
import com.evvanex.keralakaumudi.downloader.MetaTypeDef;
import com.evvanex.keralakaumudi.gui.tasks.RefreshNewsTask;
import com.evvanex.keralakaumudi.gui.uicomponents.GalleryImagePopUpView;
import com.evvanex.keralakaumudi.gui.uicomponents.ImageAdapter;
import com.evvanex.keralakaumudi.gui.uicomponents.ScrollTextView;
import com.evvanex.keralakaumudi.gui.utils.DataKeeper;
import com.evvanex.keralakaumudi.gui.utils.WebviewNewsHolder;
import com.evvanex.keralakaumudi.net.objs.BreakingNews;
import com.evvanex.keralakaumudi.net.objs.HomeNewsCategory;
import com.evvanex.keralakaumudi.net.objs.News;
import com.evvanex.keralakaumudi.net.objs.NewsForCategory;
import com.evvanex.keralakaumudi.net.xml.NewsLoader;
import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;
import com.evvanex.keralakaumudi.utils.DisplayUtils;
import com.evvanex.keralakaumudi.utils.FileUtils;
import com.evvanex.keralakaumudi.utils.HtmlUtils;
import com.evvanex.keralakaumudi.utils.ScreenTexts;
import com.evvanex.keralakaumudi.utils.TypeFaceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class KaumudiHomeScreen extends Activity {

	protected static final String LOG_TAG = "KaumudiHomeScreen";

	/**
	 * Category ids serve as button tags and as keys for the KaumudiAppSettings lookups of URL,
	 * file name and layout index; listenerTabClicked switches on them to pick a tab_label entry.
	 */
	public static final int NEWS_CATEGORY_ID_HOME = 0;

	public static final int NEWS_CATEGORY_ID_LATEST = 1;

	public static final int NEWS_CATEGORY_ID_KERALA = 3;

	public static final int NEWS_CATEGORY_ID_DESIYAM = 4;

	public static final int NEWS_CATEGORY_ID_VIDESAM = 5;

	public static final int NEWS_CATEGORY_ID_VANIJYAM = 6;

	public static final int NEWS_CATEGORY_ID_KAYIKAM = 7;

	public static final int NEWS_CATEGORY_ID_CARRIER = 8;

	/**
	 * Archive id: its list gets delete buttons and an Edit button instead of Refresh, and it is
	 * rebuilt on every visit rather than taken from the cache.
	 */
	public static final int NEWS_CATEGORY_ID_ARCHIVE = 121;

	public static final int NEWS_CATEGORY_ID_CINEMA = 13;

	/**
	 * Last list loaded by NewsListBuilderTask, static so it outlives this instance; its first id
	 * becomes the refresh download's meta id, and archive deletes edit it in place.
	 */
	public static List<News> newsList = null;
	/**
	 * Read before the gallery popup opens and reset on Back; this file only ever writes false to
	 * it.
	 */
	public static boolean POPUP_STATUS = false;
	private RelativeLayout newsRelativeLayout;
	private Button btnDeseeyam;
	private Button btnVidesam;
	private Button btnVanijyam;
	private Button btnCarrier;
	private Button btnLatest;
	private Button btnKerala;
	private Button btnSports;
	private Button btnCinema;
	private Button btnfavorates;
	private Button btnLeftArrow;
	private Button btnRightArrow;
	private Button btnHome;
	/**
	 * Header button that shows the current category's label; it is hidden on the home view.
	 */
	private Button btnSelected;
	/**
	 * Tab button now highlighted, starting as btnHome; the tab and home listeners unmark it before
	 * moving the highlight.
	 */
	private Button btnCurrentSelection;
	private Button btnRefresh;
	private Button btnEditFavourites;
	private WebView webViewNewsFailed = null;
	/**
	 * Cache of built list layouts, one slot per KaumudiAppSettings layout index, so every index
	 * must be below 10; a filled slot is reused unless the build is a reload.
	 */
	private LinearLayout[] categoryViews = new LinearLayout[10];
	/**
	 * Layout now attached to parentScrollView; it is removed before the next one is added.
	 */
	private LinearLayout currentListView = null;
	private ScrollView parentScrollView = null;

	/**
	 * Delete buttons of the archive items; a new Vector replaces it at every list build, including
	 * non-archive builds, which add no buttons.
	 */
	private Vector<Button> vectorDeleteButton = null;

	private ScrollTextView scrollTextView = null;

	private ProgressDialog progressDialog = null;

	/**
	 * Shared by the onCreate loops and NewsListBuilderTask.doInBackground, which writes it from
	 * the background thread.
	 */
	private NewsForCategory newsForCategory = null;

	/**
	 * Becomes true at the first tab or Home press; listenerbtnHome uses it to decide whether a
	 * previous tab needs unmarking.
	 */
	private boolean bisPreviousTabSelected = false;
	private Gallery galleryHomeImages;
	private String[] tab_label = null;
	/**
	 * Set in onWindowFocusChanged and passed to GalleryImagePopUpView so the popup matches the
	 * gallery's height.
	 */
	private int galleryHeight;
	private TextView textViewNewsCategory;
	private View homeView;
	private View newsListView;
	private LayoutInflater inflater = null;
	private List<News> homeNewsList = null;
	private int picPosition;
	private AdView bottomAdView;
	private WebView webViewNews;
	// Set by the restart thread and read on the UI thread
	private volatile Timer galleryUpdator = null;
	private RestartGallerySlideShow restartGallerySlideShow = null;
	/**
	 * Epoch milliseconds of the latest gallery touch, written on the UI thread and read by
	 * RestartGallerySlideShow.
	 */
	private long lastTouchTime = 0;
	/**
	 * Idle time after the last touch before the slide show restarts, 10 s in milliseconds.
	 */
	private static final long RESTART_THRESHOLD = 10 * 1000;

	private List<News> newsListForHome = null;
	private BreakingNews breakingNews = null;
	private Context context = null;
	private GalleryImagePopUpView galleryPopUp = null;
	/**
	 * Set by getDensityOfDevice; it stays null for densities other than the four it checks, and
	 * popups open only for hdpi and xhdpi.
	 */
	private String deviceDensity = null;
	private View bottomTabView;

	private RelativeLayout relativeLayoutBottom;
	/**
	 * Toggles the archive list between edit mode (label Done, delete buttons shown) and normal
	 * mode (label Edit, buttons gone), chosen from the button's current text ignoring case. Either
	 * way it then scrolls every WebView in the archive layout back to the top.
	 */
	private View.OnClickListener listenerbtnEditFavouritesClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			if (((Button) view).getText().toString().equalsIgnoreCase("Edit")) {

				((Button) view).setText("Done");

				if ((vectorDeleteButton != null)
						&& (!vectorDeleteButton.isEmpty())) {

					for (Button button : vectorDeleteButton) {
						button.setVisibility(View.VISIBLE);
					}

				} else {
					Log.e("KaumudihomeScreen", "Done Done Else  ");
				}

			} else {

				((Button) view).setText("Edit");

				if ((vectorDeleteButton != null)
						&& (!vectorDeleteButton.isEmpty())) {
					Log.e("KaumudihomeScreen",
							"Edit Edit listDeleteButtonlistDeleteButton ");
					for (Button button : vectorDeleteButton) {
						button.setVisibility(View.GONE);
					}

				} else {
					Log.e("KaumudihomeScreen", "Edit Edit Else  ");
				}

			}

			// The archive slot stays null until the archive tab has built its list once.
			int indexArchive = KaumudiAppSettings
					.getLayoutIndexForCategory(NEWS_CATEGORY_ID_ARCHIVE);

			if (categoryViews[indexArchive] != null) {
				scrollFavouriteNewsToTop(categoryViews[indexArchive]);
			}

		}
	};

	/**
	 * Downloads the selected category's feed again. The dialog goes in the field, not a local, so
	 * downloadNotifierXml can hand it to the rebuild task or cancel it on failure.
	 */
	private View.OnClickListener listenerbtnRefresh = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			progressDialog = new ProgressDialog(KaumudiHomeScreen.this);
			progressDialog.setMessage(ScreenTexts.getText("6"));
			progressDialog.show();

			DownloadMeta downloadMeta = new DownloadMeta();
			downloadMeta.setDownloadNotifier(downloadNotifierXml);
			Log.e("KaumudiHomeScreen", "News URL = "
					+ KaumudiAppSettings.getNewsUrlForCategory(DataKeeper
							.getInstance().getSelectedTabId()));
			downloadMeta.setDownloadUrl(KaumudiAppSettings
					.getNewsUrlForCategory(DataKeeper.getInstance()
							.getSelectedTabId()));
			// The first loaded news id becomes the meta id; a null list and an empty list both
			// give NONEWS.
			if (newsList != null && !newsList.isEmpty()) {
				downloadMeta.setMetaId(newsList.get(0).getNewsId());
			} else {
				downloadMeta.setMetaId("NONEWS");
			}
			// The feed is saved in the xmldown subfolder of the dated download folder, under the
			// category's file name.
			downloadMeta.setLocalFilePath(KaumudiAppSettings.FOLDER_RESOURCE
					+ KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD
					+ "xmldown/");
			downloadMeta.setOutPutFilename(KaumudiAppSettings
					.getFileNameForCategory(DataKeeper.getInstance()
							.getSelectedTabId()));

			// RefreshNewsTask runs the download, and downloadNotifierXml receives the result.
			RefreshNewsTask refreshTask = new RefreshNewsTask(downloadMeta);
			refreshTask.execute();

		}
	};

	/**
	 * Runs once per finished image download. The tag is the WebviewNewsHolder attached while the
	 * list was built. On STATUS_SUCCESS the news is pointed at the local file and its item is
	 * re-rendered.
	 */
	private DownloadNotifier downloadNotifierNewsImages = new DownloadNotifier() {
		@Override
		public void downloadCompleted(DownloadMeta downloadMeta) {

			// Any other status leaves the item showing the loading image set when the list was
			// built.
			if (downloadMeta.getStatusCode() == DownloadStatus.STATUS_SUCCESS) {

				final WebviewNewsHolder webViewNewsHolder = (WebviewNewsHolder) downloadMeta
						.getTag();
				final WebView webView = webViewNewsHolder.getWebView();
				// in web view reload the image here...
				webViewNewsHolder.getNews().setImageURL(
						downloadMeta.getLocalFilePath());
				webViewNewsHolder.getNews().setImageDownloaded(true);

				// WebView calls belong on the UI thread; runOnUiThread runs the reload at once
				// when already there and posts it otherwise.
				runOnUiThread(new Runnable() {
					public void run() {
						webView.loadDataWithBaseURL(
								null,
								HtmlUtils
										.prepareHtmlForNewsListing(webViewNewsHolder
												.getNews()), "text/html", "",
								null);
					}
				});

			}

		}
	};

	/**
	 * Created during construction on the UI thread, so the runnables GalleryUpdatorTask posts from
	 * the Timer thread run on the UI thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Builds the screen once: inflates the home, list and tab bar layouts, sets tags, listeners
	 * and typefaces, fills the gallery, ticker and news panel, and finally starts the slide show
	 * timer.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newslayout);
		context = this;
		newsRelativeLayout = (RelativeLayout) findViewById(R.id.newsRelativeLayout);
		relativeLayoutBottom = (RelativeLayout) findViewById(R.id.relativeLayoutBottom);
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		btnEditFavourites = (Button) findViewById(R.id.btnEdit);
		bottomAdView = ((AdView) this.findViewById(R.id.adView));
		bottomAdView.loadAd(new AdRequest());
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// homeView and newsListView are inflated once and swapped in and out of
		// newsRelativeLayout; homeView is shown first.
		homeView = inflater.inflate(R.layout.home, null);
		newsRelativeLayout.addView(homeView);
		newsListView = inflater.inflate(R.layout.newslist, null);
		webViewNewsFailed = (WebView) newsListView
				.findViewById(R.id.webViewFailed);
		bottomTabView = inflater.inflate(R.layout.tabbar, null);
		relativeLayoutBottom.addView(bottomTabView);
		galleryHomeImages = (Gallery) homeView.findViewById(R.id.gallery);
		scrollTextView = (ScrollTextView) homeView
				.findViewById(R.id.scrollingText);

		textViewNewsCategory = (TextView) homeView
				.findViewById(R.id.textViewNewsCategory);
		webViewNews = (WebView) homeView.findViewById(R.id.webViewNews);
		parentScrollView = (ScrollView) newsListView
				.findViewById(R.id.scrollViewList);
		btnSelected = (Button) findViewById(R.id.btnSelected);
		btnDeseeyam = (Button) bottomTabView.findViewById(R.id.btnDeseeyam);
		btnVidesam = (Button) bottomTabView.findViewById(R.id.btnVidesam);
		btnVanijyam = (Button) bottomTabView.findViewById(R.id.btnVanijyam);
		btnCarrier = (Button) bottomTabView.findViewById(R.id.btnCarrier);
		btnLatest = (Button) bottomTabView.findViewById(R.id.btnLatest);
		btnKerala = (Button) bottomTabView.findViewById(R.id.btnKerala);
		btnSports = (Button) bottomTabView.findViewById(R.id.btnSports);
		btnCinema = (Button) bottomTabView.findViewById(R.id.btnCinema);
		btnfavorates = (Button) bottomTabView.findViewById(R.id.btnFavorates);
		btnLeftArrow = (Button) bottomTabView.findViewById(R.id.btnLeftArrow);
		btnRightArrow = (Button) bottomTabView.findViewById(R.id.btnRightArrow);
		btnHome = (Button) bottomTabView.findViewById(R.id.btnHome);

		// Each tab's tag holds its category id as an Integer; the click listeners unbox it back.
		btnHome.setTag(NEWS_CATEGORY_ID_HOME);
		btnDeseeyam.setTag(NEWS_CATEGORY_ID_DESIYAM);
		btnVidesam.setTag(NEWS_CATEGORY_ID_VIDESAM);
		btnVanijyam.setTag(NEWS_CATEGORY_ID_VANIJYAM);
		btnCarrier.setTag(NEWS_CATEGORY_ID_CARRIER);
		btnLatest.setTag(NEWS_CATEGORY_ID_LATEST);
		btnKerala.setTag(NEWS_CATEGORY_ID_KERALA);
		btnSports.setTag(NEWS_CATEGORY_ID_KAYIKAM);
		btnCinema.setTag(NEWS_CATEGORY_ID_CINEMA);
		btnfavorates.setTag(NEWS_CATEGORY_ID_ARCHIVE);

		btnHome.setOnClickListener(listenerbtnHome);
		btnDeseeyam.setOnClickListener(listenerTabClicked);
		btnVidesam.setOnClickListener(listenerTabClicked);
		btnVanijyam.setOnClickListener(listenerTabClicked);
		btnCarrier.setOnClickListener(listenerTabClicked);
		btnLatest.setOnClickListener(listenerTabClicked);
		btnKerala.setOnClickListener(listenerTabClicked);
		btnSports.setOnClickListener(listenerTabClicked);
		btnCinema.setOnClickListener(listenerTabClicked);
		btnfavorates.setOnClickListener(listenerTabClicked);
		btnRefresh.setOnClickListener(listenerbtnRefresh);
		btnEditFavourites.setOnClickListener(listenerbtnEditFavouritesClick);
		btnLeftArrow.setOnClickListener(listenerbtnLeftArrow);
		btnRightArrow.setOnClickListener(listenerbtnRightArrow);
		// Home starts as the highlighted tab, painted white; the other tabs keep their layout
		// colours until chosen.
		btnCurrentSelection = btnHome;
		btnHome.setSelected(true);
		btnHome.setTextColor(Color.WHITE);

		btnHome.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);
		btnDeseeyam.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);
		btnVidesam.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);
		btnVanijyam.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);
		btnCarrier.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);
		btnLatest.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);
		btnKerala.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);
		btnSports.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);
		btnCinema.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);
		btnfavorates.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);
		btnSelected.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);

		HomeNewsCategory homeNewsCategory = DataKeeper.getInstance()
				.getHomeNewsCategory();
		// The gallery gets its adapter and listeners only when home images exist; otherwise it
		// stays empty and slideShowUpdator does nothing.
		if (null != homeNewsCategory && null != homeNewsCategory.getHomeImages()) {
			homeNewsList = homeNewsCategory.getHomeImages()
					.getHomeImageNewsList();
			if (homeNewsList != null && !homeNewsList.isEmpty()) {

				ImageAdapter adapter = new ImageAdapter(KaumudiHomeScreen.this,
						homeNewsList);
				galleryHomeImages.setAdapter(adapter);
				galleryHomeImages.setSelection(0);
				galleryHomeImages
						.setOnItemSelectedListener(listenerGalleryHomeImages);
				galleryHomeImages.setOnTouchListener(onTouchListener);

			}
		}

		// A tap opens the full-size popup at the tapped position, but only on hdpi or xhdpi
		// screens and when POPUP_STATUS is false.
		galleryHomeImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (deviceDensity != null
						&& (deviceDensity.equalsIgnoreCase("hdpi") || deviceDensity
								.equalsIgnoreCase("xhdpi"))
						&& !POPUP_STATUS) {

					// Bitmaps are decoded from disk again at every tap.
					ArrayList<Bitmap> bitmapList = getHomeImages(homeNewsList);
					// getHomeImages gives one bitmap, or null, for each news. The size check keeps
					// position in range.
					if (bitmapList != null && !bitmapList.isEmpty()
							&& bitmapList.size() > position) {

						galleryPopUp = new GalleryImagePopUpView(context,
								bitmapList, homeNewsList, position,
								galleryHeight);
						Window window = galleryPopUp.getWindow();
						// Assigning flags replaces the window's other flags with FLAG_DIM_BEHIND
						// alone, and a dimAmount of 1 darkens the background fully.
						WindowManager.LayoutParams wlp = window.getAttributes();
						wlp.gravity = Gravity.CENTER_VERTICAL;
						wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
						wlp.dimAmount = 1f;
						window.setAttributes(wlp);
						galleryPopUp.show();
					}
				}

			}
		});

		// tab_label is read at indexes 0 to 8 in the order of the switch in listenerTabClicked, so
		// the array needs at least nine entries.
		tab_label = getResources().getStringArray(R.array.tab_label);

		// ticker text: titles of the first category that has news, up to the length limit
		StringBuffer strBuff = new StringBuffer();
		// Maximum ticker length in characters. With titles of 600 and 500 characters, the first is
		// appended, the separator is skipped because 600 + 500 reaches 1024, and the second title
		// then ends the loop.
		int tickerTextSplitLength = 1024;
		// Index 0 of SplashScreen.newsCatagoryId is skipped here and in the latest-news loop
		// below.
		for (int i = 1; i < SplashScreen.newsCatagoryId.length; i++) {
			try {
				newsForCategory = NewsLoader.getInstance()
						.loadNewsForCategory(SplashScreen.newsCatagoryId[i]);
			} catch (Exception e) {
			}
			if (newsForCategory != null && newsForCategory.getNewsList() != null
					&& !newsForCategory.getNewsList().isEmpty()) {
				for (int j = 0; j < newsForCategory.getNewsList().size(); j++) {
					News news = newsForCategory.getNewsList().get(j);

					String nextNewsTitle = null;

					if (strBuff.length() + news.getNewsTitle().length() >= tickerTextSplitLength) {
						break;
					}

					strBuff.append(news.getNewsTitle());
					if (j != (newsForCategory.getNewsList().size() - 1)) {
						nextNewsTitle = newsForCategory.getNewsList().get(j + 1)
								.getNewsTitle();
						// A separator is added only if the next title would still fit after it.
						if ((strBuff.length() + nextNewsTitle.length()) < tickerTextSplitLength) {
							strBuff.append("  *  ");
						}
					}

				}
				// Ends the category loop after the first category with news, whether or not all
				// its titles fitted.
				break;
			}
		}

		// When no title was gathered, a fixed notice in the other typeface scrolls instead.
		if (strBuff != null && strBuff.toString().trim().length() > 0) {
			scrollTextView.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);
			scrollTextView.setText(strBuff.toString());
			scrollTextView.startScroll();
		} else {
			scrollTextView.setTypeface(TypeFaceUtils.TYPEFACE_HELVETICA);
			scrollTextView.setText("News feeds from news.example");
			scrollTextView.startScroll();
		}

		if (homeNewsCategory != null) {
			breakingNews = homeNewsCategory.getBreakingNews();
		}
		// Without breaking news the panel shows Latest News: the first item of each category that
		// has news, in newsCatagoryId order from index 1.
		if (breakingNews == null) {
			newsListForHome = new ArrayList<News>();
			textViewNewsCategory.setTypeface(TypeFaceUtils.TYPEFACE_HELVETICA);
			textViewNewsCategory.setText("Latest News");

			for (int i = 1; i < SplashScreen.newsCatagoryId.length; i++) {
				newsForCategory = new NewsForCategory();
				try {
					newsForCategory = NewsLoader.getInstance()
							.loadNewsForCategory(SplashScreen.newsCatagoryId[i]);
				} catch (Exception e) {
				}
				if (newsForCategory != null
						&& newsForCategory.getNewsList() != null
						&& !newsForCategory.getNewsList().isEmpty()) {
					News news = newsForCategory.getNewsList().get(0);
					if (news != null) {
						newsListForHome.add(news);
					}
				}
			}
			HtmlUtils.loadLatestBulletNews(webViewNews, getBaseContext(),
					newsListForHome);

		} else {
			textViewNewsCategory.setTypeface(TypeFaceUtils.TYPEFACE_HELVETICA);
			textViewNewsCategory.setText("Breaking News");
			HtmlUtils.loadBreakingNews(webViewNews, breakingNews,
					getBaseContext());
		}
		// Density must be known before the first gallery tap.
		getDensityOfDevice();
		// The first step comes after 100 ms and the next every 3000 ms.
		galleryUpdator = new Timer();
		galleryUpdator.scheduleAtFixedRate(new GalleryUpdatorTask(), 100, 3000);
	}

	/**
	 * Loads each home image from the homeimg download folder, by the file name derived from its
	 * URL. A file that fails to open gives a null bitmap, so each bitmap keeps its news position.
	 */
	private ArrayList<Bitmap> getHomeImages(List<News> homeNewsList) {
		ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
		for (int i = 0; i < homeNewsList.size(); i++) {

			String imageUrl = homeNewsList.get(i).getImageURL();
			// The cached file name is the last URL segment as rewritten by getFileNameFromUrl.
			String fileUrl = getFileNameFromUrl(imageUrl);
			FileInputStream fstream = null;
			try {
				final File file = new File(
						KaumudiAppSettings.FOLDER_RESOURCE
								+ KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD
								+ "homeimg/" + "/" + fileUrl);

				fstream = new FileInputStream(file);
				if (fstream != null) {
					// decodeStream returns null for data it cannot decode, and that null is added
					// too, so positions still line up.
					Bitmap bmImg = BitmapFactory.decodeStream(fstream);
					bitmapList.add(bmImg);
				}
			} catch (Exception e) {
				bitmapList.add(null);
			} finally {
				try {
					if (fstream != null)
						fstream.close();
				} catch (Exception ex) {
				}
			}
		}
		return bitmapList;
	}

	/**
	 * Every touch stamps lastTouchTime, but only a touch while the timer runs cancels it and
	 * starts a restart thread, because galleryUpdator stays null until that thread sets a new
	 * Timer. Returning false lets the gallery still handle the touch.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			lastTouchTime = new Date().getTime();
			// pause the slide show while the user touches the gallery
			if (galleryUpdator != null) {
				try {
					galleryUpdator.cancel();
					galleryUpdator = null;
				} catch (Exception e) {
				}
				restartGallerySlideShow = new RestartGallerySlideShow();
				restartGallerySlideShow.start();
			}

			return false;
		}

	};

	/**
	 * Advances the gallery by one item and wraps to the start. With 4 images and item 3 selected,
	 * picPosition becomes 4, which reaches the size, so item 0 is selected.
	 */
	private Runnable slideShowUpdator = new Runnable() {

		@Override
		public void run() {
			if (homeNewsList != null && !homeNewsList.isEmpty()) {
				picPosition = galleryHomeImages.getSelectedItemPosition() + 1;
				if (picPosition >= homeNewsList.size()) {
					picPosition = 0;
					galleryHomeImages.setSelection(picPosition);
				} else
					galleryHomeImages.setSelection(picPosition);
			}
		}

	};

	/**
	 * Selection changes need no extra work; the listener is set only when home images exist.
	 */
	AdapterView.OnItemSelectedListener listenerGalleryHomeImages = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};

	/**
	 * Puts the home view back, hides the header, Refresh and Edit buttons, and moves the highlight
	 * to Home.
	 */
	View.OnClickListener listenerbtnHome = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			btnHome.setTextColor(Color.WHITE);
			if (null != newsRelativeLayout) {
				newsRelativeLayout.removeAllViews();
				btnSelected.setVisibility(View.GONE);
				btnRefresh.setVisibility(View.GONE);
				btnEditFavourites.setVisibility(View.GONE);
				// On the first press only Home is marked; later the previous tab is unmarked and
				// painted black, or white if it was Home itself.
				if (bisPreviousTabSelected == false) {
					bisPreviousTabSelected = true;
					btnHome.setSelected(true);
					btnHome.setTextColor(Color.WHITE);
					btnCurrentSelection = btnHome;
				} else {

					btnCurrentSelection.setSelected(false);
					if (Integer.valueOf(btnCurrentSelection.getTag()
							.toString()) == NEWS_CATEGORY_ID_HOME) {
						btnCurrentSelection.setTextColor(Color.WHITE);
					} else {
						btnCurrentSelection.setTextColor(Color.BLACK);
					}

					btnCurrentSelection = btnHome;
				}
				// btnCurrentSelection is btnHome by now in both branches, so the last two calls
				// leave Home selected.
				btnSelected.setSelected(false);
				newsRelativeLayout.addView(homeView);
				btnCurrentSelection.setSelected(false);
				btnHome.setSelected(true);

			}

		}
	};

	/**
	 * The tab id is stored in DataKeeper before the comparison, so a repeat click still updates
	 * it. Only a click on a different tab restyles the tabs, sets the header label, swaps in the
	 * list view, clears it and starts NewsListBuilderTask with reload false, so cached layouts are
	 * reused.
	 */
	private View.OnClickListener listenerTabClicked = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int newsCategoryId = (Integer) view.getTag();

			DataKeeper.getInstance().setSelectedTabId(newsCategoryId);

			// Both sides are Integer tags; the cast unboxes the current tag so ids are compared as
			// numbers.
			if (newsCategoryId != (Integer) btnCurrentSelection.getTag()) {
				((Button) view).setTextColor(Color.WHITE);
				((Button) view).setSelected(true);
				btnCurrentSelection.setSelected(false);
				btnCurrentSelection.setTextColor(Color.BLACK);
				btnCurrentSelection = (Button) view;

				// Refresh shows for each category except the archive, whose case hides it again
				// below.
				btnRefresh.setVisibility(View.VISIBLE);
				btnEditFavourites.setVisibility(View.GONE);

				switch (newsCategoryId) {
				case NEWS_CATEGORY_ID_LATEST: {
					btnSelected.setText(tab_label[0]);
				}
					break;
				case NEWS_CATEGORY_ID_KERALA: {
					btnSelected.setText(tab_label[1]);
				}
					break;
				case NEWS_CATEGORY_ID_DESIYAM: {
					btnSelected.setText(tab_label[2]);
				}
					break;
				case NEWS_CATEGORY_ID_VIDESAM: {
					btnSelected.setText(tab_label[3]);
				}
					break;
				case NEWS_CATEGORY_ID_VANIJYAM: {
					btnSelected.setText(tab_label[4]);
				}
					break;
				case NEWS_CATEGORY_ID_KAYIKAM: {
					btnSelected.setText(tab_label[5]);
				}
					break;
				case NEWS_CATEGORY_ID_CARRIER: {
					btnSelected.setText(tab_label[6]);
				}
					break;
				case NEWS_CATEGORY_ID_CINEMA: {
					btnSelected.setText(tab_label[7]);
				}
					break;
				case NEWS_CATEGORY_ID_ARCHIVE: {
					btnRefresh.setVisibility(View.GONE);
					// The label is reset to Edit whenever the archive tab opens; the button itself
					// becomes visible only after the list is built.
					btnEditFavourites.setText("Edit");
					btnSelected.setText(tab_label[8]);
				}
					break;
				default:
					break;
				}

				if (null != newsRelativeLayout) {
					newsRelativeLayout.removeAllViews();
					btnSelected.setVisibility(View.VISIBLE);
					btnSelected.setSelected(true);

					newsRelativeLayout.addView(newsListView);
				}

				if (bisPreviousTabSelected == false) {
					bisPreviousTabSelected = true;

				}

				if (parentScrollView != null) {
					// Clears the list at once; onPostExecute clears it again before attaching the
					// new layout.
					parentScrollView.removeAllViewsInLayout();
				}

				// This dialog is local and shadows the field, so the refresh listener's dialog is
				// untouched; the task shows it in onPreExecute and cancels it when done.
				ProgressDialog progressDialog = new ProgressDialog(
						KaumudiHomeScreen.this);
				progressDialog.setMessage(ScreenTexts.getText("7"));
				NewsListBuilderTask newsListBuilderTask = new NewsListBuilderTask(
						newsCategoryId, progressDialog, false);
				newsListBuilderTask.execute();
			}

		}
	};

	/**
	 * Scrolls the tab bar left by sending a DPAD_LEFT key press to the HorizontalScrollView, which
	 * scrolls the way it would for a hardware key.
	 */
	View.OnClickListener listenerbtnLeftArrow = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			HorizontalScrollView scrollView = ((HorizontalScrollView) bottomTabView
					.findViewById(R.id.horizontalScrollView));

			try {
				scrollView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_LEFT));
				scrollView.forceLayout();
			} catch (Exception exception) {
				Log.e(LOG_TAG, "Error " + exception.getMessage());

			}

		}
	};

	/**
	 * Mirrors the left arrow with DPAD_RIGHT.
	 */
	View.OnClickListener listenerbtnRightArrow = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			HorizontalScrollView scrollView = ((HorizontalScrollView) bottomTabView
					.findViewById(R.id.horizontalScrollView));

			try {
				scrollView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DPAD_RIGHT));
				scrollView.forceLayout();
			} catch (Exception exception) {
				Log.e(LOG_TAG, "Error " + exception.getMessage());

			}
		}
	};

	/**
	 * Runs on the Timer's own thread, so it only posts slideShowUpdator to handler instead of
	 * touching the gallery.
	 */
	private class GalleryUpdatorTask extends TimerTask {

		@Override
		public void run() {
			handler.post(slideShowUpdator);
		}
	}

	/**
	 * Polls every 10 s and restarts the slide show once 10 s have passed since the last touch. For
	 * example, touches at t=0 and t=5 s: the check at t=10 s sees a 5 s gap and waits again, and
	 * the check at t=20 s restarts. The loop ends through the break, or once onDestroy sets stop.
	 */
	private class RestartGallerySlideShow extends Thread {
		/**
		 * Volatile so the flag set by onDestroy on the UI thread is seen by this polling thread.
		 */
		private volatile boolean stop = false;

		public RestartGallerySlideShow() {
		}

		@Override
		public void run() {
			while (!stop) {
				try {
					// An interrupt only cuts the wait short; the loop carries on.
					Thread.sleep(10 * 1000);
				} catch (InterruptedException e) {
				}
				long timeGap = (new Date().getTime() - lastTouchTime);
				if (timeGap >= RESTART_THRESHOLD && !stop) {
					// Writes the volatile galleryUpdator from this thread, so the next gallery
					// touch can cancel the new timer.
					galleryUpdator = new Timer();
					galleryUpdator.scheduleAtFixedRate(
							new GalleryUpdatorTask(), 100, 3000);
					break;
				}
			}
		}
	}

	/**
	 * Back finishes the activity and ends the process with System.exit, after resetting
	 * POPUP_STATUS and dismissing galleryPopUp when it exists and is not showing; other keys go to
	 * the default handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (galleryPopUp != null && !galleryPopUp.isShowing()) {
				POPUP_STATUS = false;
				galleryPopUp.dismiss();
			}
			this.finish();
			System.exit(0);

		} else {
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}

	/**
	 * Sizes the gallery to half the display height minus the ticker and app title heights, read
	 * here because views have real sizes once the window has focus. An 800 px display with a 40 px
	 * ticker and a 60 px title gives 400 - 100 = 300 px. It runs on every focus change, gained or
	 * lost.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Display display = getWindowManager().getDefaultDisplay();
		int height = display.getHeight() / 2;

		int scrollViewHeight = scrollTextView.getHeight();
		int imageHeight = height
				- (scrollViewHeight + ((RelativeLayout) findViewById(R.id.relativeLayoutAppTitle))
						.getHeight());

		galleryHeight = imageHeight;
		RelativeLayout.LayoutParams galleryParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, imageHeight);
		galleryHomeImages.setLayoutParams(galleryParams);
	}

	/**
	 * On success rebuilds the tab stored in DataKeeper, read when the download completes, with
	 * reload true so the cached layout is replaced, and gives the task the refresh dialog to
	 * cancel. On failure the dialog is cancelled and the old list stays.
	 */
	private DownloadNotifier downloadNotifierXml = new DownloadNotifier() {
		@Override
		public void downloadCompleted(DownloadMeta downloadMeta) {

			if (downloadMeta.getStatusCode() == DownloadStatus.STATUS_SUCCESS) {

				NewsListBuilderTask newsListBuilderTask = new NewsListBuilderTask(
						DataKeeper.getInstance().getSelectedTabId(),
						progressDialog, true);
				newsListBuilderTask.execute();

			} else {

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}
			}

		}
	};

	/**
	 * Keeps the text after the last slash, or the whole string if there is none, then turns spaces
	 * into hyphens and each .php into .html. For example a/b/my page.php gives my-page.html. A
	 * null url throws NullPointerException.
	 */
	private String getFileNameFromUrl(String url) {

		int fileNameIndex = url.lastIndexOf('/');
		String fileName = null;
		if (fileNameIndex < 0) {
			fileName = url;
		} else {
			fileName = url.substring(fileNameIndex + 1);
		}
		fileName = fileName.replace(" ", "-");
		fileName = fileName.replace(".php", ".html");
		return fileName;
	}

	/**
	 * Loads one category in the background and shows it on the UI thread. reload forces the
	 * category's cached layout to be rebuilt, and the archive always rebuilds.
	 */
	public class NewsListBuilderTask extends AsyncTask<Context, Integer, List<News>> {

		private int newsCategoryId = -1;
		private ProgressDialog progressDialog;
		private boolean reload = false;

		public NewsListBuilderTask(int newsCategoryId, ProgressDialog progressDialog, boolean reload) {
			this.newsCategoryId = newsCategoryId;
			this.progressDialog = progressDialog;
			this.reload = reload;
		}

		/**
		 * Writes the shared newsForCategory and the static newsList from the background thread;
		 * any exception, including one from a null result, returns null and leads to the no-news
		 * page.
		 */
		@Override
		protected List<News> doInBackground(Context... params) {

			try {
				newsForCategory = NewsLoader.getInstance()
						.loadNewsForCategory(newsCategoryId);
				newsList = newsForCategory.getNewsList();
				Log.d("Refresh news list Size=", newsList.size() + "");
				return newsList;
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(List<News> result) {
			super.onPostExecute(result);

			// Cleared before either branch, so the old layout never shows under the new content.
			if (parentScrollView != null) {
				parentScrollView.removeAllViewsInLayout();
			}

			if (result != null && !result.isEmpty()) {

				if (webViewNewsFailed != null) {
					webViewNewsFailed.setVisibility(View.GONE);
				}

				// The archive clears DataKeeper's archive-updated flag and always rebuilds, so
				// deletions and new favourites show.
				if (newsCategoryId == NEWS_CATEGORY_ID_ARCHIVE) {
					DataKeeper.getInstance().setArchiveUpdated(false);
					reload = true;
				}

				int layoutIndex = KaumudiAppSettings
						.getLayoutIndexForCategory(newsCategoryId);
				// A layout is built only for an empty slot or on reload; otherwise the cached one
				// is reattached below.
				if ((categoryViews[layoutIndex] == null) || reload) {

					RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
					// A 2 px divider line pinned to the bottom of each item.
					RelativeLayout.LayoutParams viewLayoutparams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, 2);
					viewLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

					// Each item is 120 dip tall, converted to pixels for this screen.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, DisplayUtils.getInstance()
									.convertDipToPixel(120));

					List<DownloadMeta> downloadMetas = new ArrayList<DownloadMeta>();

					vectorDeleteButton = new Vector<Button>();
					categoryViews[layoutIndex] = (LinearLayout) inflater
							.inflate(R.layout.linearlayout, null);
					categoryViews[layoutIndex].setOrientation(LinearLayout.VERTICAL);

					for (int i = 0; i < result.size(); i++) {
						final News news = result.get(i);
						// The index in the list; a click passes it to DataKeeper as the selected
						// position, and removeNewsFromList renumbers it after a delete.
						news.setNewsPosition(i);

						final RelativeLayout newsItem = (RelativeLayout) inflater
								.inflate(R.layout.newsitem, null);
						// The tag holds the layout index, so the delete handler can find the
						// categoryViews slot that holds this item.
						newsItem.setTag(layoutIndex);
						news.setNewsItem(newsItem);
						RelativeLayout relative = (RelativeLayout) newsItem
								.findViewById(R.id.newsitemLayout);
						RelativeLayout mainLayout = (RelativeLayout) newsItem
								.findViewById(R.id.newsitemMainLayout);

						// transparent overlay on top of the web view that receives the clicks
						LinearLayout newsItemOverlay = new LinearLayout(
								KaumudiHomeScreen.this);
						RelativeLayout.LayoutParams overLayLayOutparams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
						overLayLayOutparams
								.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						newsItemOverlay.setLayoutParams(overLayLayOutparams);

						if (newsCategoryId == NEWS_CATEGORY_ID_ARCHIVE) {

							final WebView webview = new WebView(
									KaumudiHomeScreen.this);
							webview.setLayoutParams(layoutparams);
							webview.setVerticalScrollBarEnabled(false);
							webview.setHorizontalScrollBarEnabled(false);
							webview.setClickable(false);
							webview.setLongClickable(false);
							webview.setFocusable(false);
							webview.setFocusableInTouchMode(false);

							View view = new View(KaumudiHomeScreen.this);
							view.setLayoutParams(viewLayoutparams);
							view.setBackgroundColor(Color.parseColor("#C9C99D"));

							// Archived images are read from the local archives folder under the
							// name getFileNameFromUrl gives.
							if (null != news.getImageURL()
									&& news.getImageURL().trim().length() > 0) {
								news.setImageURL(KaumudiAppSettings.FOLDER_RESOURCE
										+ "archives/"
										+ getFileNameFromUrl(news.getImageURL()));

							}

							// onPostExecute already runs on the UI thread, so runOnUiThread runs
							// this load at once.
							runOnUiThread(new Runnable() {
								public void run() {
									webview.loadDataWithBaseURL(
											null,
											HtmlUtils
													.prepareHtmlForNewsListing(news),
											"text/html", "", null);
								}
							});

							relative.addView(webview);
							relative.addView(newsItemOverlay);
							mainLayout.addView(view);

							newsItemOverlay.setTag(news);

							final Button btnDelete = (Button) newsItem
									.findViewById(R.id.btnDelete);
							btnDelete.setTag(news);

							vectorDeleteButton.addElement(btnDelete);
							// Removes the archived item: its database row, its entry in newsList
							// with positions renumbered, its image and details files, then its
							// view and delete button. When the layout is left empty, Edit is
							// hidden and the no-archives page replaces the list.
							btnDelete.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {

									News newsSelected = (News) view.getTag();
									DataBaseHandler dataBaseHandler;
									try {
										// If getInstance throws, the handler is set up with the
										// application context and fetched again; a second failure
										// propagates.
										dataBaseHandler = DataBaseHandler
												.getInstance();
									} catch (Exception e) {
										DataBaseHandler.initializeDBContext(KaumudiHomeScreen.this
												.getApplicationContext());
										dataBaseHandler = DataBaseHandler
												.getInstance();
									}
									dataBaseHandler
											.deleteArchivedNews(newsSelected
													.getNewsId());

									newsList = removeNewsFromList(newsSelected
											.getNewsId());

									if (newsSelected.getImageURL() != null
											&& newsSelected.getImageURL()
													.trim().length() > 0) {
										String imageFileName = getFileNameFromUrl(newsSelected
												.getImageURL());
										FileUtils.deleteFile(KaumudiAppSettings.FOLDER_RESOURCE
												+ "archives/" + imageFileName);
									}

									String htmlFileName = getFileNameFromUrl(newsSelected
											.getDetailsURL());
									FileUtils
											.deleteFile(KaumudiAppSettings.FOLDER_RESOURCE
													+ "archives/"
													+ htmlFileName);

									categoryViews[(Integer) newsSelected
											.getNewsItem().getTag()]
											.removeView(newsSelected
													.getNewsItem());
									vectorDeleteButton
											.removeElement(view);

									// The same tag lookup as above; the removed view still carries
									// its tag.
									if (categoryViews[(Integer) newsSelected
											.getNewsItem().getTag()]
											.getChildCount() <= 0) {
										btnEditFavourites
												.setVisibility(View.GONE);
										if (webViewNewsFailed != null) {
											if (currentListView != null) {
												parentScrollView
														.removeView(currentListView);
											}
											webViewNewsFailed
													.setVisibility(View.VISIBLE);
											webViewNewsFailed
													.loadUrl("file:///android_asset/"
															+ "NoArchives.html");
										}
									}

								}
							});

						} else {
							final WebView webview = new WebView(
									KaumudiHomeScreen.this);
							webview.setLayoutParams(layoutparams);
							webview.setVerticalScrollBarEnabled(false);
							webview.setHorizontalScrollBarEnabled(false);
							webview.setClickable(false);
							webview.setLongClickable(false);
							webview.setFocusable(false);
							webview.setFocusableInTouchMode(false);

							View view = new View(KaumudiHomeScreen.this);
							view.setLayoutParams(viewLayoutparams);
							view.setBackgroundColor(Color.parseColor("#C9C99D"));

							// check whether image is there over here.
							if (news.getImageURL() != null
									&& news.getImageURL().length() > 0) {

								// One download per item with an image; the remote feed path is
								// prefixed to the image URL.
								DownloadMeta downloadMeta = new DownloadMeta();
								downloadMeta
										.setDownloadNotifier(downloadNotifierNewsImages);
								downloadMeta
										.setDownloadUrl("http://news.example/feed_v2/"
												+ news.getImageURL());
								downloadMeta
										.setLocalFilePath(
												KaumudiAppSettings.FOLDER_RESOURCE
														+ KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD);
								// Marks the download as an image.
								downloadMeta.setMetaInfo(MetaTypeDef.META_IMAGE);
								downloadMetas.add(downloadMeta);

								WebviewNewsHolder webViewNewsHolder = new WebviewNewsHolder(
										webview, news);
								webViewNewsHolder
										.setWebView(webview);
								webViewNewsHolder.setNews(news);
								// give it to the downloadmeta object
								downloadMeta.setTag(webViewNewsHolder);

								// Set after the download URL was built from the remote path, so
								// the first render shows the loading image until
								// downloadNotifierNewsImages swaps in the local file.
								news.setImageURL("android_asset/img_loading.png");

							}
							runOnUiThread(new Runnable() {
								public void run() {
									webview.loadDataWithBaseURL(
											null,
											HtmlUtils
													.prepareHtmlForNewsListing(news),
											"text/html", "", null);
								}
							});
							relative.addView(webview);
							relative.addView(newsItemOverlay);

							mainLayout.addView(view);

							newsItemOverlay.setTag(news);
						}
						// A click stores the item's position and news in DataKeeper and then opens
						// NewsDetails without a transition animation.
						newsItemOverlay
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										News newsSelected = (News) v.getTag();
										DataKeeper.getInstance()
												.setSelectedNewsPosition(
														newsSelected
																.getNewsPosition());
										Intent intent = new Intent(
												KaumudiHomeScreen.this,
												NewsDetails.class);
										intent.addFlags(
										        Intent.FLAG_ACTIVITY_NO_ANIMATION);
										DataKeeper.getInstance()
												.setSelectedNews(newsSelected);
										startActivity(intent);

									}
								});

						categoryViews[layoutIndex].addView(newsItem, params);

					}
					// The image downloads for the list start in one ContentDownloader call after
					// every item exists, so each notifier tag points at a WebView already in the
					// layout.
					if (!downloadMetas.isEmpty()) {
						ContentDownloader contentDownloader = new ContentDownloader();
						contentDownloader.download(downloadMetas
								.toArray(new DownloadMeta[] {}));
					}
				}

				// Edit shows only once the archive list has items.
				if (newsCategoryId == NEWS_CATEGORY_ID_ARCHIVE) {
					btnEditFavourites.setVisibility(View.VISIBLE);
				}

				// When the outgoing layout is the archive's, its delete buttons are hidden before
				// it is detached.
				if (currentListView != null) {

					int indexArchive = KaumudiAppSettings
							.getLayoutIndexForCategory(NEWS_CATEGORY_ID_ARCHIVE);

					if (currentListView
							.equals(categoryViews[indexArchive])
							&& (vectorDeleteButton != null)
							&& (!vectorDeleteButton.isEmpty())) {
						for (Button buttonDelete : vectorDeleteButton) {
							buttonDelete.setVisibility(View.GONE);
						}

					}

					parentScrollView.removeView(currentListView);
				}

				// Attaches the new or cached layout at the top and records it as the one to remove
				// next time.
				parentScrollView.addView(categoryViews[layoutIndex]);
				parentScrollView.scrollTo(0, 0);
				currentListView = categoryViews[layoutIndex];

				categoryViews[layoutIndex].invalidate();

				if (progressDialog != null) {
					progressDialog.cancel();
				}

			} else {

				// An empty or failed load shows the no-archives page for the archive and the
				// no-news page otherwise.
				webViewNewsFailed.setVisibility(View.VISIBLE);
				btnEditFavourites.setVisibility(View.GONE);
				if (newsCategoryId == NEWS_CATEGORY_ID_ARCHIVE) {
					webViewNewsFailed
							.loadUrl("file:///android_asset/NoArchives.html");
				} else {
					webViewNewsFailed
							.loadUrl("file:///android_asset/NoNews.html");
				}
				if (progressDialog != null) {
					progressDialog.cancel();
				}

			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The tab listener's dialog is shown here; the refresh dialog is already showing and
			// is left as is.
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * Maps densityDpi to a bucket name; any other value leaves deviceDensity unchanged, null
	 * unless set before.
	 */
	public void getDensityOfDevice() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.densityDpi == DisplayMetrics.DENSITY_LOW) {
			deviceDensity = "ldpi";
		} else if (dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			deviceDensity = "mdpi";
		} else if (dm.densityDpi == DisplayMetrics.DENSITY_HIGH) {
			deviceDensity = "hdpi";
		} else if (dm.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
			deviceDensity = "xhdpi";
		}

	}

	/**
	 * Removes the first news whose id matches ignoring case, then renumbers every position from 0.
	 * The break follows the removal at once, so the for-each never steps on after the list
	 * changes. Removing B from A, B, C leaves A at 0 and C at 1.
	 */
	private List<News> removeNewsFromList(String newsId) {

		for (News news : newsList) {
			if (news.getNewsId().equalsIgnoreCase(newsId)) {
				newsList.remove(news);
				break;
			}
		}

		for (int i = 0; i < newsList.size(); i++) {
			newsList.get(i).setNewsPosition(i);
		}
		return newsList;

	}

	/**
	 * Walks the view tree depth first and scrolls each WebView to the top 200 ms later, through a
	 * new Handler on the calling thread's Looper.
	 */
	private void scrollFavouriteNewsToTop(View view) {
		if (view instanceof WebView) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					((WebView) view).scrollTo(0, 0);
				}
			}, 200);

		} else if (view instanceof ViewGroup) {
			ViewGroup grp = (ViewGroup) view;

			for (int idx = 0; idx < grp.getChildCount(); idx++) {
				scrollFavouriteNewsToTop(grp.getChildAt(idx));
			}
		}
	}

	/**
	 * Destroys the ad view and stops the slide show. A restart thread may sleep up to 10 s more
	 * before it sees stop, and its stop check keeps it from starting a new timer.
	 */
	@Override
	public void onDestroy() {

		if (bottomAdView != null) {
			bottomAdView.destroy();
		}
		// the slide show ends with the screen, and so does a pending restart
		if (restartGallerySlideShow != null) {
			restartGallerySlideShow.stop = true;
		}
		if (galleryUpdator != null) {
			galleryUpdator.cancel();
		}
		super.onDestroy();
	}
}
