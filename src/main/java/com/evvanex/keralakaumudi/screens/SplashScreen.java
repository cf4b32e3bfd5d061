/*
 * Runs the startup sequence and then opens KaumudiHomeScreen. onCreate loads the text and font
 * resources, prepares the resource folders and the database, reads AppSettings, and starts
 * InitDownloaderTask. That task takes the online path (fetch a pointer XML, then hand its zip URL
 * to XmlDownloaderTask) or the offline path (download the home images with ContentDownloader).
 * Both notifiers share the fields downloadCount, progressStepSize, progress and appSettings to
 * drive the progress bar and to decide when to save settings and navigate. Any dead end shows an
 * alert that exits the app.
 */
package com.evvanex.keralakaumudi.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.evvanex.keralakaumudi.db.AppSettings;
import com.evvanex.keralakaumudi.db.DataBaseHandler;
import com.evvanex.keralakaumudi.downloader.ContentDownloader;
import com.evvanex.keralakaumudi.downloader.DownloadMeta;
import com.evvanex.keralakaumudi.downloader.DownloadNotifier;
import com.evvanex.keralakaumudi.downloader.DownloadStatus;
import com.evvanex.keralakaumudi.downloader.MetaTypeDef;
import com.evvanex.keralakaumudi.downloader.ZipDownloadNotifier;
import com.evvanex.keralakaumudi.gui.tasks.XmlDownloaderTask;
import com.evvanex.keralakaumudi.gui.utils.AlertBuilder;
import com.evvanex.keralakaumudi.gui.utils.DataKeeper;
import com.evvanex.keralakaumudi.net.objs.HomeImages;
import com.evvanex.keralakaumudi.net.objs.HomeNewsCategory;
import com.evvanex.keralakaumudi.net.objs.News;
import com.evvanex.keralakaumudi.net.objs.NewsForCategory;
import com.evvanex.keralakaumudi.net.xml.NewsLoader;
import com.evvanex.keralakaumudi.net.xml.ZipAdressHandler;
import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;
import com.evvanex.keralakaumudi.utils.DisplayUtils;
import com.evvanex.keralakaumudi.utils.FileStoreUtils;
import com.evvanex.keralakaumudi.utils.FileUtils;
import com.evvanex.keralakaumudi.utils.HtmlUtils;
import com.evvanex.keralakaumudi.utils.InternetUtils;
import com.evvanex.keralakaumudi.utils.ScreenTexts;
import com.evvanex.keralakaumudi.utils.TypeFaceUtils;
import com.evvanex.keralakaumudi.utils.UnicodeToAsciiThoolikaMapping;

import java.io.BufferedInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SplashScreen extends Activity {
	/**
	 * Nine category ids with the home category at index 0. The length sets the online step size
	 * (100 / 9 = 11) and the number of zip callbacks that count as finished. The settings loop
	 * starts at index 1, so it skips home.
	 */
	public static int[] newsCatagoryId = {KaumudiHomeScreen.NEWS_CATEGORY_ID_HOME,
			KaumudiHomeScreen.NEWS_CATEGORY_ID_LATEST, KaumudiHomeScreen.NEWS_CATEGORY_ID_KERALA,
			KaumudiHomeScreen.NEWS_CATEGORY_ID_DESIYAM, KaumudiHomeScreen.NEWS_CATEGORY_ID_VIDESAM,
			KaumudiHomeScreen.NEWS_CATEGORY_ID_KAYIKAM, KaumudiHomeScreen.NEWS_CATEGORY_ID_CARRIER,
			KaumudiHomeScreen.NEWS_CATEGORY_ID_VANIJYAM, KaumudiHomeScreen.NEWS_CATEGORY_ID_CINEMA};
	private static final String LOG_TAG = "SplashScreen";
	private ProgressBar progressDownLoadXml;
	private AppSettings appSettings = null;
	private int downloadCount = 0;
	private int progressStepSize = 0;
	private int progress = 0;
	private boolean downloadSuccess = false;
	private boolean homeImageDownloadFailed = false;
	private HomeNewsCategory homeNewsCategory = null;
	private String zipPath = null;
	/**
	 * Stays -1 until a home image list is found, so the image notifier only compares against a
	 * real count.
	 */
	private int totalImageCount = -1;
	private DownloadNotifier downloadNotifierHomeImage = new DownloadNotifier() {
		// Synchronized because several image downloads can report at once and each one changes the
		// shared counter. The metaId holds the image's list index as a decimal string, so each
		// local path goes back into its own slot.
		@Override
		public synchronized void downloadCompleted(DownloadMeta downloadMeta) {
			SplashScreen.this.downloadCount++;
			int statusCode = downloadMeta.getStatusCode();
			if (statusCode == DownloadStatus.STATUS_SUCCESS) {
				SplashScreen.this.homeNewsCategory.getHomeImages().setNewsImageLocalFilePath(downloadMeta.getLocalFilePath(), Integer.valueOf(downloadMeta.getMetaId(), 10));
			} else {
				SplashScreen.this.homeImageDownloadFailed = true;
			}
			if (SplashScreen.this.downloadCount >= SplashScreen.this.totalImageCount) {
				SplashScreen.this.progressDownLoadXml.setProgress(100);
				// Settings are saved only when every image succeeded, but navigation happens
				// either way.
				if (!SplashScreen.this.homeImageDownloadFailed) {
					DataBaseHandler.getInstance().updateAppSettings(SplashScreen.this.appSettings);
				}
				DataKeeper.getInstance().setHomeNewsCategory(SplashScreen.this.homeNewsCategory);
				SplashScreen.this.navigateToNextActivity();
				return;
			}
			// Offline example: progress starts at 0 and five images give a step of 20, so after
			// the second image the bar shows 0 + 2 * 20 = 40.
			SplashScreen.this.progressDownLoadXml.setProgress(SplashScreen.this.progress + (SplashScreen.this.downloadCount * SplashScreen.this.progressStepSize));
		}
	};
	public ZipDownloadNotifier zipDownloadNotifier = new ZipDownloadNotifier() {
		@Override
		public void downloadCompleted(String status) {
			// Progress callbacks below also bump this counter, so they count toward the
			// nine-callback threshold together with completions.
			SplashScreen.this.downloadCount++;
			if (status.equals("success")) {
				SplashScreen.this.downloadSuccess = true;
			}
			// A failed download ends the start here too, whatever the count
			if (SplashScreen.this.downloadCount >= SplashScreen.newsCatagoryId.length || !status.equals("success")) {
				// With no successful zip download at all, this skips straight to the exit alert.
				if (SplashScreen.this.downloadSuccess) {
					SplashScreen.this.progressDownLoadXml.setProgress(SplashScreen.this.downloadCount * SplashScreen.this.progressStepSize);
					// Only the first category that has news updates the folder settings
					for (int i = 1; i < SplashScreen.newsCatagoryId.length; i++) {
						NewsForCategory categoryNews = null;
						try {
							// A load failure is ignored and the category is treated like one with
							// no news.
							categoryNews = NewsLoader.getInstance().loadNewsForCategory(SplashScreen.newsCatagoryId[i]);
						} catch (Exception e) {
						}
						if (categoryNews != null && categoryNews.getNewsList() != null && !categoryNews.getNewsList().isEmpty()) {
							AppSettings recycledSettings = FileStoreUtils.updateAndRecycleFolder(categoryNews, SplashScreen.this.appSettings);
							if (recycledSettings != null) {
								SplashScreen.this.appSettings = recycledSettings;
								DataBaseHandler.getInstance().updateAppSettings(recycledSettings);
							}
							break;
						}
					}
					try {
						SplashScreen.this.homeNewsCategory = NewsLoader.getInstance().loadHomeNewsCategory();
						HomeImages homeImages = SplashScreen.this.homeNewsCategory.getHomeImages();
						if (homeImages != null) {
							// A changed modified date empties the home image folder before the new
							// date is stored, so old images are not reused.
							if (!SplashScreen.this.appSettings.getHomePageModifiedTime().equalsIgnoreCase(homeImages.getModifiedDate())) {
								FileStoreUtils.recycleHomeImageFolder();
								SplashScreen.this.appSettings.setHomePageModifiedTime(homeImages.getModifiedDate());
							}
							List<News> homeImageNewsList = homeImages.getHomeImageNewsList();
							if (homeImageNewsList != null && !homeImageNewsList.isEmpty()) {
								SplashScreen.this.totalImageCount = homeImageNewsList.size();
								DownloadMeta[] downloadMetas = new DownloadMeta[SplashScreen.this.totalImageCount];
								// After nine callbacks this gives 9 * 11 = 99, and the image step
								// becomes (100 - 99) / n, which is 0 for more than one image.
								SplashScreen.this.progress = SplashScreen.this.downloadCount * SplashScreen.this.progressStepSize;
								SplashScreen.this.progressStepSize = (100 - SplashScreen.this.progress) / SplashScreen.this.totalImageCount;
								SplashScreen.this.downloadCount = 0;
								// On this path the settings and home category are stored and the
								// bar is set to 100 without fetching any images, then the home
								// screen opens.
								DataBaseHandler.getInstance().updateAppSettings(SplashScreen.this.appSettings);
								DataKeeper.getInstance().setHomeNewsCategory(SplashScreen.this.homeNewsCategory);
								SplashScreen.this.progress = 100;
								SplashScreen.this.progressDownLoadXml.setProgress(SplashScreen.this.progress);
								SplashScreen.this.navigateToNextActivity();
								return;
							}
						}
					} catch (Exception e2) {
						Log.d(SplashScreen.LOG_TAG, "No home page news found = " + e2.getMessage());
					}
				}
				// Reached when nothing succeeded, the home images are missing or empty, or loading
				// them threw.
				AlertBuilder.getInstance().showOkAlertAndExit(SplashScreen.this, ScreenTexts.getText("8"));
				return;
			}
			SplashScreen.this.progressDownLoadXml.setProgress(SplashScreen.this.downloadCount * SplashScreen.this.progressStepSize);
		}

		@Override
		public void currentProgress(int progress) {
			Log.d(SplashScreen.LOG_TAG, progress + "");
			// Each progress event moves the bar one more step, just like a completed category.
			SplashScreen.this.downloadCount++;
			SplashScreen.this.progressDownLoadXml.setProgress(SplashScreen.this.downloadCount * SplashScreen.this.progressStepSize);
		}
	};

	private class InitDownloaderTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Runs on the AsyncTask worker thread, so the network calls in startOnLineMode stay
			// off the main thread.
			if (InternetUtils.isOnline(SplashScreen.this)) {
				SplashScreen.this.startOnLineMode();
			} else {
				SplashScreen.this.startOffLineMode();
			}
			return null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(LOG_TAG, "start on create");
		setContentView(R.layout.splash);
		this.progressDownLoadXml = (ProgressBar) findViewById(R.id.progressBar);
		DisplayUtils.getInstance().setApplicationContext(getApplicationContext());
		try {

			Log.d(LOG_TAG ,"read json array");

			// Any failure loading the texts or the mapping table is swallowed, and startup
			// continues.
			ScreenTexts.initProperties(getAssets().open("kaumudi.properties"));

            KaumudiAppSettings.thoolikaMapping =UnicodeToAsciiThoolikaMapping.readMappingTable(getAssets().open("unicodeToThoolika.json"));

		} catch (Exception e) {
		}
		HtmlUtils.initializeResources(getResources());
		TypeFaceUtils.intializeTypeface(getAssets());
		// FOLDER_RESOURCE must be set here, because deleteBaseFolder and every later folder path
		// are built from it.
		if (FileStoreUtils.isSdCardPresent()) {
			FileUtils.createFolderIfNotExists(KaumudiAppSettings.FOLDER_SDCARD);
			String resourceFolder = KaumudiAppSettings.FOLDER_RESOURCE_SDCARD;
			FileUtils.createFolderIfNotExists(resourceFolder);
			KaumudiAppSettings.FOLDER_RESOURCE = resourceFolder;
		} else {
			KaumudiAppSettings.FOLDER_RESOURCE = "/data/data/com.evvanex.keralakaumudi.screens/resource/";
		}
		Log.e(LOG_TAG, " FOLDER_RESOURCE = " + KaumudiAppSettings.FOLDER_RESOURCE);
		deleteBaseFolder(KaumudiAppSettings.FOLDER_RESOURCE);
		FileUtils.createFolderIfNotExists("/data/data/com.evvanex.keralakaumudi.screens/db/");
		// The bundled database is copied only when none exists yet, so saved settings survive
		// restarts.
		if (!FileUtils.doesFileExists("/data/data/com.evvanex.keralakaumudi.screens/db/kaumudi.sqlite")) {
			FileUtils.copyFileFromAsset(getBaseContext(), "kaumudi.sqlite", "/data/data/com.evvanex.keralakaumudi.screens/db/");
		}
		Log.d(LOG_TAG, " starting data base handler");
		// The DB context has to be set up before getInstance().getAppSettings() can read the
		// stored settings.
		DataBaseHandler.initializeDBContext(getApplicationContext());
		this.appSettings = DataBaseHandler.getInstance().getAppSettings();
		// The per-date subfolder name comes from the stored folder date. The xmldown, homeimg and
		// temp folders are created under it before any download starts.
		KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD = this.appSettings.getFolderModifiedDate() + "/";
		FileUtils.createFolderIfNotExists(KaumudiAppSettings.FOLDER_RESOURCE + "archives/");
		FileUtils.createFolderIfNotExists(KaumudiAppSettings.FOLDER_RESOURCE + KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD + "xmldown/");
		FileUtils.createFolderIfNotExists(KaumudiAppSettings.FOLDER_RESOURCE + KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD + "homeimg/");
		FileUtils.createFolderIfNotExists(KaumudiAppSettings.FOLDER_RESOURCE + KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD + "temp/");
		new InitDownloaderTask().execute("");
	}

	public void navigateToNextActivity() {
		startActivity(new Intent(this, KaumudiHomeScreen.class));
		// finish() removes the splash screen from the back stack, so Back from home does not
		// return here.
		finish();
	}

	private void startOffLineMode() {
		try {
			this.homeNewsCategory = NewsLoader.getInstance().loadHomeNewsCategory();
			HomeImages homeImages = this.homeNewsCategory.getHomeImages();
			if (homeImages != null) {
				if (!this.appSettings.getHomePageModifiedTime().equalsIgnoreCase(homeImages.getModifiedDate())) {
					FileStoreUtils.recycleHomeImageFolder();
					this.appSettings.setHomePageModifiedTime(homeImages.getModifiedDate());
				}
				List<News> homeImageNewsList = homeImages.getHomeImageNewsList();
				if (homeImageNewsList != null && !homeImageNewsList.isEmpty()) {
					this.totalImageCount = homeImageNewsList.size();
					DownloadMeta[] downloadMetas = new DownloadMeta[this.totalImageCount];
					// Offline, progressStepSize is still 0, so progress is 0 and the whole bar is
					// split across the images.
					this.progress = this.downloadCount * this.progressStepSize;
					this.progressStepSize = (100 - this.progress) / this.totalImageCount;
					this.downloadCount = 0;
					for (int i = 0; i < downloadMetas.length; i++) {
						downloadMetas[i] = new DownloadMeta();
						// Each DownloadMeta is flagged offline and points at the shared homeimg
						// folder. Its metaId is its index, which the image notifier parses back.
						downloadMetas[i].setOffLine(true);
						downloadMetas[i].setDownloadNotifier(this.downloadNotifierHomeImage);
						downloadMetas[i].setDownloadUrl("http://news.dailypaper.example/inews_v2/" + homeImageNewsList.get(i).getImageURL());
						downloadMetas[i].setLocalFilePath(KaumudiAppSettings.FOLDER_RESOURCE + KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD + "homeimg/");
						downloadMetas[i].setMetaId(i + "");
						downloadMetas[i].setMetaInfo(MetaTypeDef.META_IMAGE);
					}
					new ContentDownloader().download(downloadMetas);
					return;
				}
			}
			// Also reached when homeImages is null or has no images, not only on an exception.
			AlertBuilder.getInstance().showOkAlertAndExit(this, ScreenTexts.getText("9"));
		} catch (Exception e) {
			Log.d(LOG_TAG, "No home page news found");
			AlertBuilder.getInstance().showOkAlertAndExit(this, ScreenTexts.getText("9"));
		}
	}

	private void startOnLineMode() {
		this.zipPath = startDownloadingZipPointerXML();
		// A null URL (request or parse failure) and a blank one both lead to the exit alert.
		if (this.zipPath == null || this.zipPath.trim().length() <= 0) {
			AlertBuilder.getInstance().showOkAlertAndExit(this, ScreenTexts.getText("8"));
		} else {
			startDownloadingZIPPages(this.zipPath);
		}
	}

	// Clears the resource folder unless its lock file exists, then recreates it with the lock file
	private void deleteBaseFolder(String folderPath) {
		String lockFilePath = folderPath + "Kaumudi.loc";
		try {
			File file = new File(lockFilePath);
			if (!file.exists()) {
				FileUtils.deleteAllFoldersAndFiles(new File(folderPath));
				FileUtils.createFolderIfNotExists(folderPath);
				file.createNewFile();
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "Got Exception " + e.getMessage());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press ends the whole process. Repeated key events fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	private String startDownloadingZipPointerXML() {
		// The bar shows 4 before the pointer request begins, so there is visible progress during
		// the blocking network call.
		this.progressDownLoadXml.setProgress(4);
		BufferedInputStream in;
		String zipUrl=null;
		try {
			URL pointerUrl = new URL("http://news.dailypaper.example/inews_v3/get_news_xml.php?devicetype=android");

			HttpURLConnection connection = (HttpURLConnection) pointerUrl.openConnection();
			in = new BufferedInputStream(connection.getInputStream());
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();

			ZipAdressHandler zipAdressHandler = new ZipAdressHandler();
			parser.parse(in, zipAdressHandler);
			// The handler extracts the zip URL during parsing. On any exception zipUrl stays null
			// and the caller treats it as a failure.
			zipUrl = zipAdressHandler.getXmlurl();
			connection.disconnect();

			Log.d("SplashActivity",zipUrl );
			return zipUrl;
		} catch (Exception e) {
			Log.e(LOG_TAG, "Zip pointer download failed " + e);
		}
	return zipUrl;
	}
	private void startDownloadingZIPPages(String zipPath) {
		// Must run before XmlDownloaderTask starts, because the zip notifier multiplies its count
		// by this step.
		this.progressStepSize = 100 / newsCatagoryId.length;
		new XmlDownloaderTask(this.zipDownloadNotifier, zipPath).execute("");
	}
}
