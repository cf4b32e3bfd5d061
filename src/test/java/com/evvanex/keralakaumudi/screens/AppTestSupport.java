package com.evvanex.keralakaumudi.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.evvanex.keralakaumudi.db.DataBaseHandler;
import com.evvanex.keralakaumudi.gui.utils.DataKeeper;
import com.evvanex.keralakaumudi.gui.utils.FaceBookWraper;
import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;
import com.evvanex.keralakaumudi.utils.FileUtils;
import com.evvanex.keralakaumudi.utils.TypeFaceUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts each test clean (no app folder, no statics from an earlier test) with the news stand-in
 * serving a copy of the sample feeds in {@link #feeds}, and runs the app from its launcher.
 */
public abstract class AppTestSupport {

	protected static final String APP_FOLDER = "/data/data/com.evvanex.keralakaumudi.screens/";
	protected File feeds;
	protected NewsServer server;

	@Before
	public void cleanStart() throws Exception {
		FileUtils.deleteAllFoldersAndFiles(new File(APP_FOLDER));
		FileUtils.deleteAllFoldersAndFiles(new File(KaumudiAppSettings.FOLDER_RESOURCE_SDCARD));
		resetStatics();
		feeds = Files.createTempDirectory("feeds").toFile();
		for (File file : new File("stubs/news").listFiles()) {
			Files.copy(file.toPath(), new File(feeds, file.getName()).toPath());
		}
		server = new NewsServer(feeds).start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The state a new process of the app starts with. */
	protected static void resetStatics() throws Exception {
		setStatic(DataBaseHandler.class, "instance", null);
		setStatic(DataKeeper.class, "instance", null);
		KaumudiHomeScreen.newsList = null;
		KaumudiHomeScreen.POPUP_STATUS = false;
		TypeFaceUtils.FONT_SIZE_DETAIL_UI = 0;
		setStatic(FaceBookWraper.class, "instance", null);
	}

	protected void writeFeed(String name, String content) throws Exception {
		Files.write(new File(feeds, name).toPath(), content.getBytes("ISO-8859-1"));
	}

	/** Waits until the alert on screen shows the message. */
	protected static void awaitAlert(final String message) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
				return alert != null && alert.isShowing() && message.equals(shadowOf(alert).getMessage().toString());
			}
		});
	}

	/** Presses a button of the alert on screen. */
	protected static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper and lets background threads work until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}

	/** Launches the manifest's launcher activity and returns it once it has started. */
	protected ActivityController<SplashScreen> launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertTrue(SplashScreen.class.getName().equals(launcher.getComponent().getClassName()));
		return Robolectric.buildActivity(SplashScreen.class, launcher).setup();
	}

	/** Waits until the activity starts the next one of the given class, and returns its intent. */
	protected static Intent nextStarted(final Activity activity, final Class<?> next) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent intent = shadowOf(activity).getNextStartedActivity();
				if (intent != null && intent.getComponent().getClassName().equals(next.getName())) {
					started[0] = intent;
				}
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Starts the app online and returns the home screen it reaches, its gallery images fetched. */
	protected KaumudiHomeScreen startHome() throws Exception {
		SplashScreen splash = launch().get();
		Intent home = nextStarted(splash, KaumudiHomeScreen.class);
		KaumudiHomeScreen screen = Robolectric.buildActivity(KaumudiHomeScreen.class, home).setup().get();
		waitForHomeImages();
		return screen;
	}

	/** Clicks a tab and returns its list once it is built. */
	protected static ScrollView openTab(KaumudiHomeScreen home, int tab) throws Exception {
		home.findViewById(tab).performClick();
		final ScrollView list = (ScrollView) home.findViewById(R.id.scrollViewList);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 0;
			}
		});
		return list;
	}

	/** The row views of a built list. */
	protected static List<View> rowsOf(ScrollView list) {
		List<View> rows = new ArrayList<View>();
		ViewGroup items = (ViewGroup) list.getChildAt(0);
		for (int i = 0; i < items.getChildCount(); i++) {
			rows.add(items.getChildAt(i));
		}
		return rows;
	}

	/** Waits until the row's image has been fetched into the date folder and shown. */
	protected static void waitForRowImage(final View row) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return html(rowWebView(row)).contains("file:///" + KaumudiAppSettings.FOLDER_RESOURCE);
			}
		});
	}

	protected static WebView rowWebView(View row) {
		return (WebView) ((ViewGroup) row.findViewById(R.id.newsitemLayout)).getChildAt(0);
	}

	protected static String html(WebView view) {
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	/** Taps a row of the list and returns the story screen it opens. */
	protected static NewsDetails openStory(KaumudiHomeScreen home, View row) throws Exception {
		((ViewGroup) row.findViewById(R.id.newsitemLayout)).getChildAt(1).performClick();
		NewsDetails details = Robolectric.buildActivity(NewsDetails.class, nextStarted(home, NewsDetails.class)).setup().get();
		ShadowLooper.idleMainLooper();
		return details;
	}

	/** The gallery's images, fetched into the date folder's homeimg/. */
	protected static File homeImages() {
		return new File(KaumudiAppSettings.FOLDER_RESOURCE + KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD + "homeimg/");
	}

	/** Waits until the gallery has fetched every home image of the sample feed. */
	protected static void waitForHomeImages() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new File(homeImages(), "home1.png").length() > 0 && new File(homeImages(), "home2.png").length() > 0
						&& new File(homeImages(), "home3.png").length() > 0;
			}
		});
	}
}
