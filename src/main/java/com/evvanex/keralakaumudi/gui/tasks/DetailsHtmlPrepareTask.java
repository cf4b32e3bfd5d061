/*
 * Builds the HTML for one news item's detail page off the UI thread and shows it in a WebView.
 * saveLocalHtmlFile first looks for a cached copy under archives/ or the date-download folder.
 * While the item's image is still the loading placeholder, it then looks under that folder's
 * temp/. If neither is found, it downloads the page body, converts its text with
 * UnicodeToAsciiThoolikaMapping, wraps it in the HtmlUtils header and closing tags, and caches the
 * result. onPostExecute passes the bytes to callBackMethod, which loads them or a bundled failure
 * page.
 */
package com.evvanex.keralakaumudi.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebView;

import com.evvanex.keralakaumudi.net.objs.News;
import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;
import com.evvanex.keralakaumudi.utils.FileUtils;
import com.evvanex.keralakaumudi.utils.HtmlUtils;
import com.evvanex.keralakaumudi.utils.UnicodeToAsciiThoolikaMapping;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DetailsHtmlPrepareTask extends AsyncTask<Context, Integer, byte[]> {

	private News news = null;
	private WebView webView;
	private static final String LOG_TAG = "DetailsHtmlPrepareTask";

	public DetailsHtmlPrepareTask(WebView webView, News news) {
		this.news = news;
		this.webView = webView;
	}

	@Override
	protected byte[] doInBackground(Context... params) {
		return saveLocalHtmlFile();
	}

	@Override
	protected void onPostExecute(byte[] htmlContent) {
		super.onPostExecute(htmlContent);
		callBackMethod(htmlContent);
	}

	public byte[] saveLocalHtmlFile() {
		try {
			// Waits 200 ms before starting; an interrupt just ends the wait early.
			Thread.sleep(200);
		} catch (InterruptedException e1) {

		}
		// Example: the details URL "x/y/top story.php" gives "top-story.php", and then
		// "top-story.html" as the cache name.
		String fileName = getFileNameFromUrl(news.getDetailsURL());
		String newfileName = fileName.replace(".php", ".html");
		byte[] responseData = null, fileContent = null;
		HttpURLConnection connection = null;
		InputStream istream = null;
		boolean loadedHtmlPath = false;
		try {
			File file = new File(KaumudiAppSettings.FOLDER_RESOURCE
					+ getFolderNameForNews(news) + newfileName);
			if (file.exists()) {
				String localHtmlFilePath = KaumudiAppSettings.FOLDER_RESOURCE
						+ getFolderNameForNews(news) + newfileName;
				// A read failure leaves fileContent null while loadedHtmlPath is still set, so the
				// download is skipped and the failure page is shown.
				try {
					fileContent = FileUtils.readFile(localHtmlFilePath);
				} catch (Exception e) {

				}
				loadedHtmlPath = true;
			} else if (news.getImageURL() != null
					&& news.getImageURL().trim().length() > 0
					&& news.getImageURL().indexOf(
							"android_asset/img_loading.png") != -1) {
				/*
				 * Special handling for the case where the content was previously 
				 * downloaded by the time the image is not yet ready. Such a page is kept in the
				 * date folder's temp/, as below, archived or not.
				 */
				File fileTmp = new File(KaumudiAppSettings.FOLDER_RESOURCE
						+ KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD + "temp/" + newfileName);
				if (fileTmp.exists()) {
					String localHtmlFilePath = KaumudiAppSettings.FOLDER_RESOURCE
							+ KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD
							+ "temp/"
							+ newfileName;
					try {
						fileContent = FileUtils.readFile(localHtmlFilePath);
					} catch (Exception e) {

					}
					loadedHtmlPath = true;
				}

			}
			if (!loadedHtmlPath) {
				String htmlStr = HtmlUtils.getDetailedNewsHtml(news);
				URL url = new URL("http://news.example/iapp_v2/"
						+ news.getDetailsURL());
				connection = (HttpURLConnection) url.openConnection();
				if (connection != null) {
					istream = connection.getInputStream();
					if (istream != null) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						byte[] tempArray = new byte[1024];
						// Copies the response in 1024-byte chunks until read reports no more
						// bytes.
						while (true) {
							int iChars = istream.read(tempArray, 0,
									tempArray.length);
							if (iChars <= 0) {
								tempArray = null;
								break;
							}
							baos.write(tempArray, 0, iChars);

						}
						baos.flush();
						baos.close();
						responseData = baos.toByteArray();
						if (responseData != null) {
							// Decodes with the platform default charset before the text
							// conversion.
							String strTemp = new String(responseData);
							strTemp = UnicodeToAsciiThoolikaMapping
									.doTheConvertion(strTemp);
							strTemp = strTemp.replaceAll("font~", "font-");
							ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
							// The page is the header, then the converted body, then the closing
							// div, body and html tags.
							baos1.write(htmlStr.getBytes());
							baos1.write(strTemp.getBytes());
							baos1.write("</div></body></html>".getBytes());
							responseData = baos1.toByteArray();
							// A page whose header still shows the placeholder image is saved to
							// temp/, where the placeholder branch above finds it. Any other page
							// is cached at the path the first check uses.
							if (news.getImageURL() != null
									&& news.getImageURL().trim().length() > 0
									&& htmlStr
											.indexOf("android_asset/img_loading.png") != -1) {
								FileUtils
										.saveFile(
												responseData,
												KaumudiAppSettings.FOLDER_RESOURCE
														+ KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD
														+ "temp/" + newfileName,
												true, false, true);
							} else {
								FileUtils
										.saveFile(
												responseData,
												KaumudiAppSettings.FOLDER_RESOURCE
														+ getFolderNameForNews(news)
														+ newfileName, false,
												false, true);

							}
						}
					}
				}
			}
		} catch (Exception ex) {
			// On these paths no local read has filled fileContent, so any exception yields null
			// and callBackMethod shows the failure page.
			Log.e(LOG_TAG, " Exception " + ex.getMessage());
			// on failure, fall back to whatever was read locally
			responseData = fileContent;
		} finally {
			if (istream != null) {
				try {
					istream.close();
				} catch (Exception ex) {

				}
			}
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception ex) {

				}
			}
		}

		// Cached content is returned when a cached file was found; otherwise the downloaded,
		// wrapped page is returned.
		return (loadedHtmlPath ? fileContent : responseData);
	}

	public void callBackMethod(byte[] fileContent) {
		// Clears the previous article and its history first. Null or empty bytes, or a load that
		// throws, show the bundled NewsFailed.html instead.
		webView.clearHistory();
		webView.clearView();
		if (fileContent != null && fileContent.length > 0) {
			try {
				webView.loadDataWithBaseURL(null, new String(fileContent),
						"text/html", "UTF-8", "about:blank");
			} catch (Exception ex) {
				webView.loadUrl("file:///android_asset/NewsFailed.html");
			}
		} else {
			webView.loadUrl("file:///android_asset/NewsFailed.html");
		}
	}

	/**
	 * Takes the text after the last '/', or the whole string when there is none, and turns each
	 * space into '-'.
	 */
	private String getFileNameFromUrl(String url) {
		String newUrl = url;
		int fileNameIndex = newUrl.lastIndexOf('/');
		if (fileNameIndex >= 0) {
			newUrl = newUrl.substring(fileNameIndex + 1);
		}
		newUrl = newUrl.replace(" ", "-");
		return newUrl;
	}

	/**
	 * Archived items are cached under archives/; all others go in the date-download folder.
	 */
	private String getFolderNameForNews(News news) {
		return (news.isArchivedNews() ? "archives/"
				: KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD);
	}

}
