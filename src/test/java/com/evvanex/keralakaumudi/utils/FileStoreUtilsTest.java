/*
 * Checks when FileStoreUtils.updateAndRecycleFolder moves the app to a new date folder, using a
 * temporary resource folder and AppSettings holding the folder's date. A news item one day newer
 * leaves the folder alone and returns null. One two days newer returns the same settings with the
 * new date and points FOLDER_NAME_DATEDOWNLOAD at it. It also deletes the old folder with its
 * files and creates xmldown in the new folder without carrying the old files over.
 */
package com.evvanex.keralakaumudi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evvanex.keralakaumudi.db.AppSettings;
import com.evvanex.keralakaumudi.net.objs.News;
import com.evvanex.keralakaumudi.net.objs.NewsForCategory;
import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date folder is recycled only when the news is two days newer than the folder. */
@RunWith(RobolectricTestRunner.class)
public class FileStoreUtilsTest {

	/**
	 * Wraps one News item with the given time in a category, the form from which
	 * updateAndRecycleFolder reads the news date.
	 */
	private static NewsForCategory newsOf(String time) {
		News news = new News();
		news.setNewsDate(time);
		NewsForCategory category = new NewsForCategory();
		category.addNewsToList(news);
		return category;
	}

	@Test
	public void folderIsKeptForADayAndRecycledAfterTwo() throws Exception {
		File resource = Files.createTempDirectory("resource").toFile();
		KaumudiAppSettings.FOLDER_RESOURCE = resource.getPath() + "/";
		File dateFolder = new File(resource, "17-Dec-2026");
		new File(dateFolder, "xmldown").mkdirs();
		new File(dateFolder, "101.html").createNewFile();
		AppSettings settings = new AppSettings();
		settings.setFolderModifiedDate("17-Dec-2026");

		assertNull(FileStoreUtils.updateAndRecycleFolder(newsOf("18-Dec-2026 23:59"), settings));
		assertTrue(new File(dateFolder, "101.html").exists());

		assertSame(settings, FileStoreUtils.updateAndRecycleFolder(newsOf("19-Dec-2026 06:00"), settings));
		assertEquals("19-Dec-2026", settings.getFolderModifiedDate());
		assertEquals("19-Dec-2026/", KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD);
		assertFalse(dateFolder.exists());
		assertTrue(new File(resource, "19-Dec-2026/xmldown").isDirectory());
		assertFalse(new File(resource, "19-Dec-2026/101.html").exists());
	}
}
