/*
 * Turns the downloaded XML files, or archived database rows, into the model objects the screens
 * show. Each load method builds a file path from the settings folders and the category's file
 * name, parses it with a new SAX parser and handler, then wraps the handler's results. Any
 * failure, whether a missing file, a parse error or an empty archive, is logged and turned into
 * one generic Exception thrown after the input stream is closed, so callers only need to catch
 * that. The class is a lazily created singleton with no state beyond its instance.
 */
package com.evvanex.keralakaumudi.net.xml;

import android.util.Log;

import com.evvanex.keralakaumudi.db.ArchivedNews;
import com.evvanex.keralakaumudi.db.DataBaseHandler;
import com.evvanex.keralakaumudi.net.objs.HomeNewsCategory;
import com.evvanex.keralakaumudi.net.objs.News;
import com.evvanex.keralakaumudi.net.objs.NewsForCategory;
import com.evvanex.keralakaumudi.screens.KaumudiHomeScreen;
import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class NewsLoader {

	// ===========================================================
	// Fields
	// ===========================================================

	private static NewsLoader instance = null;

	// ===========================================================
	// Constructor
	// ===========================================================

	/**
	 * Constructor.
	 */
	private NewsLoader() {
		// Registers itself as the singleton, which is how getInstance obtains the object it has
		// just created.
		instance = this;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Method to access the singleton instance of the class.
	 */
	public static NewsLoader getInstance() {
		// The first call builds the single instance; later calls return the same one.
		if (instance == null)
			new NewsLoader();
		return instance;
	}

	/**
	 * Load the home news category list from internal xml data.
	 * 
	 * @return HomeNewsCategory - The HomeNewsCategory class object containing
	 *         the home category news data.
	 * @throws Exception
	 */
	public HomeNewsCategory loadHomeNewsCategory() throws Exception {

		InputStream in_s = null;

		// Errors are recorded here and thrown only after the finally block has closed the stream.
		boolean exceptionRaised = false;
		HomeNewsCategory homeNewsCategory = null;
		// The path is the resource folder, then the dated download folder, then xmldown/, then the
		// category's file name.
		try {
			// category 0 holds the home news
			final File xmlFile = new File(
					KaumudiAppSettings.FOLDER_RESOURCE
							+ KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD
							+ "xmldown/"
							+ KaumudiAppSettings
									.getFileNameForCategory(KaumudiHomeScreen.NEWS_CATEGORY_ID_HOME));
			if (xmlFile.exists()) {
				in_s = new FileInputStream(xmlFile);
				final InputSource is = new InputSource(in_s);
				// Passes ISO-8859-1 to the parser as the encoding of the byte stream.
				is.setEncoding("ISO-8859-1");
				/* Get a SAXParser from the SAXPArserFactory. */
				final SAXParserFactory spf = SAXParserFactory.newInstance();
				// A fresh factory, parser and handler are made for each call, so no parse state is
				// kept between loads.
				final SAXParser sp = spf.newSAXParser();

				final HomeNewsHandler homeNewsHandler = new HomeNewsHandler();

				/*
				 * Parse the xml-data from the downloaded file.
				 */
				sp.parse(is, homeNewsHandler);

				// Either part can be null if its element was absent from the file; the caller
				// receives it as is.
				homeNewsCategory = new HomeNewsCategory(
						homeNewsHandler.getBreakingNews(),
						homeNewsHandler.getHomeImages());
			} else {
				Log.e("NewsLoader", "xml do not  exist ");
				exceptionRaised = true;
			}
		} catch (final Exception e) {
			Log.d("NewsLoader", "Error " + e.getMessage());
			exceptionRaised = true;
		} finally {
			if (in_s != null) {
				try {
					// A close failure is ignored because the result, or the error, is already
					// decided.
					in_s.close();
				} catch (final IOException e) {
				}
			}
		}

		if (exceptionRaised) {
			// The cause is only logged above; callers get just this message.
			throw new Exception("Sorry! No news loaded!");
		}
		return homeNewsCategory;

	}

	/**
	 * Load the list containing all news (For the corresponding Category) from
	 * internal xml data.
	 * 
	 * @return NewsForCategory - The NewsForCategory class object containing the
	 *         news list.
	 * @throws Exception
	 */
	public NewsForCategory loadNewsForCategory(int categoryId) throws Exception {

		boolean exceptionRaised = false;
		NewsForCategory newsForCategory = null;
		// category 121 holds the archived news from the database
		if (categoryId == KaumudiHomeScreen.NEWS_CATEGORY_ID_ARCHIVE) {
			// The archive branch reads no file: each database row is copied field by field into a
			// News marked as archived.
			List<ArchivedNews> archivedNewsList = DataBaseHandler
					.getInstance().getAllArchivedNews();

			// A null or empty archive counts as a failure, like a missing file.
			if (archivedNewsList != null && !archivedNewsList.isEmpty()) {
				int imageCount = 0;
				boolean copyImage;
				newsForCategory = new NewsForCategory();
				newsForCategory.setCategoryId(categoryId);
				for (ArchivedNews curArchivedNews : archivedNewsList) {
					News news = new News();
					news.setArchivedNews(true);
					news.setDetailsURL(curArchivedNews
							.getNewsDetailsHtmlUrl());
					// Counted the same way as in NewsHandler: only non-blank image URLs add to the
					// total.
					copyImage = curArchivedNews.getNewsImageUrl() != null
							&& curArchivedNews.getNewsImageUrl().trim()
									.length() > 0;
					if (copyImage) {
						imageCount++;
					}
					news.setImageURL(curArchivedNews.getNewsImageUrl());
					news.setNewsDate(curArchivedNews.getNewsTime());
					news.setNewsId(curArchivedNews.getNewsId());
					news.setNewsTitle(curArchivedNews.getNewsTitle());
					news.addToNewsSummary(curArchivedNews.getNewsSummary());
					newsForCategory.addNewsToList(news);
				}
				// For example, three archived items, two with image URLs, give 2.
				newsForCategory.setNumberOfImages(imageCount);
			} else {
				exceptionRaised = true;
			}
		} else {

			InputStream in_s = null;

			try {
				final File xmlFile = new File(
						KaumudiAppSettings.FOLDER_RESOURCE
								+ KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD
								+ "xmldown/"
								+ KaumudiAppSettings
										.getFileNameForCategory(categoryId));
				// When the file is absent nothing is parsed, and newsForCategory stays null until
				// the exception is thrown.
				if (xmlFile.exists()) {
					in_s = new FileInputStream(xmlFile);
					final InputSource is = new InputSource(in_s);
					is.setEncoding("ISO-8859-1");
					/* Get a SAXParser from the SAXPArserFactory. */
					final SAXParserFactory spf = SAXParserFactory.newInstance();
					final SAXParser sp = spf.newSAXParser();

					final NewsHandler newsHandler = new NewsHandler();

					/*
					 * Parse the xml-data from the downloaded file.
					 */
					sp.parse(is, newsHandler);

					newsForCategory = new NewsForCategory();
					newsForCategory.setCategoryId(categoryId);
					// The handler's own list is passed on; no copy is made here.
					newsForCategory.setNewsList(newsHandler.getNewsList());
					newsForCategory.setNumberOfImages(newsHandler
							.getImageCount());
				} else {
					Log.e("NewsLoader",
							"xml do not  exist "
									+ KaumudiAppSettings
											.getFileNameForCategory(categoryId));
					exceptionRaised = true;
				}
			} catch (final Exception e) {
				Log.d("NewsLoader", "Error " + e.getMessage());
				exceptionRaised = true;
			} finally {
				if (in_s != null) {
					try {
						in_s.close();
					} catch (final IOException e) {
					}
				}
			}
		}

		if (exceptionRaised) {
			throw new Exception("Sorry! No news found !");
		}
		// On success this is never null; each failure path throws instead.
		return newsForCategory;

	}

	/**
	 * Load the list containing all news (For the corresponding Category) from
	 * internal xml data.
	 * 
	 * @return NewsForCategory - The NewsForCategory class object containing the
	 *         news list.
	 * @throws Exception
	 */
	public NewsForCategory loadRefreshedNewsForCategory(int categoryId)
			throws Exception {

		InputStream in_s = null;

		boolean exceptionRaised = false;
		NewsForCategory newsForCategory = null;
		try {

			// Reads from temp/ instead of xmldown/; otherwise the steps match the file branch of
			// loadNewsForCategory.
			final File xmlFile = new File(
					KaumudiAppSettings.FOLDER_RESOURCE
							+ KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD
							+ "temp/"
							+ KaumudiAppSettings
									.getFileNameForCategory(categoryId));
			if (xmlFile.exists()) {
				in_s = new FileInputStream(xmlFile);
				// No encoding is set here, unlike the other loaders, so the parser decides it from
				// the file itself.
				final InputSource is = new InputSource(in_s);

				/* Get a SAXParser from the SAXPArserFactory. */
				final SAXParserFactory spf = SAXParserFactory.newInstance();
				final SAXParser sp = spf.newSAXParser();

				final NewsHandler newsHandler = new NewsHandler();

				/*
				 * Parse the xml-data from the downloaded file.
				 */
				sp.parse(is, newsHandler);

				newsForCategory = new NewsForCategory();
				newsForCategory.setCategoryId(categoryId);
				newsForCategory.setNewsList(newsHandler.getNewsList());
				newsForCategory.setNumberOfImages(newsHandler.getImageCount());
			} else {
				Log.e("NewsLoader", "xml do not  exist ");
				exceptionRaised = true;
			}
		} catch (final Exception e) {
			Log.d("NewsLoader", "Error " + e.getMessage());
			exceptionRaised = true;
		} finally {
			if (in_s != null) {
				try {
					in_s.close();
				} catch (final IOException e) {
				}
			}
		}

		if (exceptionRaised) {
			throw new Exception("Sorry! No news found !");
		}
		return newsForCategory;

	}

}
