/*
 * Fetches one news feed for a DownloadMeta, parses it with NewsHandler, and saves a converted copy
 * only when the feed's first news id differs from the meta's id. The cancel and pause flags are
 * checked once, before the request, under this object's monitor. The saved text gets its CDATA
 * sections converted and unwrapped as in DownLoaderTask, but with <br> removed. The notifier is
 * called once on a new thread after every attempt, unless the task was cancelled first or the meta
 * is null.
 */
package com.evvanex.keralakaumudi.gui.tasks;

import android.os.AsyncTask;

import com.evvanex.keralakaumudi.downloader.DownloadMeta;
import com.evvanex.keralakaumudi.downloader.DownloadStatus;
import com.evvanex.keralakaumudi.gui.utils.DataKeeper;
import com.evvanex.keralakaumudi.net.objs.News;
import com.evvanex.keralakaumudi.net.objs.NewsForCategory;
import com.evvanex.keralakaumudi.net.xml.NewsHandler;
import com.evvanex.keralakaumudi.utils.FileUtils;
import com.evvanex.keralakaumudi.utils.StringUtils;
import com.evvanex.keralakaumudi.utils.UnicodeToAsciiThoolikaMapping;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class RefreshNewsTask extends AsyncTask<String, Integer, String> {

	/**
	 * Its status, and on success its local path, are changed in place before the notifier sees it.
	 */
	private DownloadMeta downloadMeta = null;
	private boolean canceled = false;
	private boolean paused = false;

	public RefreshNewsTask(DownloadMeta downloadMeta) {
		this.downloadMeta = downloadMeta;
	}

	@Override
	protected String doInBackground(String... urls) {
		startDownloading();
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	private void startDownloading() {

		if (downloadMeta != null) {

			// After a wait the download goes ahead without another check, so a cancel made while
			// paused has no effect on this run.
			synchronized (this) {
				if (canceled) {
					return;
				}

				if (paused) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}
			}

			InputStream is = null;
			HttpURLConnection con = null;
			byte[] contentData = null;
			try {
				// The status starts as failed. Only a changed, non-empty feed reaches STATUS_SUCCESS
				// below, so a parse error, an empty list or an unchanged first item all report
				// STATUS_FAILED.
				downloadMeta.setStatusCode(DownloadStatus.STATUS_FAILED);
				if (downloadMeta.getOutPutFilename().trim().length() > 0) {
					final URL url = new URL(downloadMeta.getDownloadUrl());
					if (url != null) {
						con = (HttpURLConnection) url.openConnection();
						is = con.getInputStream();
						if (is != null) {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							
							byte arr[] = new byte[1024];
							int iChars = -1;
							while ((iChars = is.read(arr, 0, 1024)) > 0) {
								baos.write(arr, 0, iChars);
							}
							arr = null;
							contentData = baos.toByteArray();
							baos.close();
							
							if (contentData != null) {
								 SAXParserFactory parserFactory = SAXParserFactory.newInstance();
								 // the feed comes from the network; do not resolve external entities
								 try {
									 parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
									 parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
								 } catch (Exception ignored) {
								 }
									
								 SAXParser parser = parserFactory.newSAXParser();
								 NewsHandler  newsHandler = new NewsHandler();
								 // Both the parse and the text copy decode the bytes with the
								 // platform default charset.
								 parser.parse(new InputSource(new StringReader(new String(contentData))),newsHandler);
								 	
								 NewsForCategory newsForCategory = new NewsForCategory();
								 // The category id comes from DataKeeper's getSelectedTabId at the
								 // moment the response is handled.
								 newsForCategory.setCategoryId(DataKeeper.getInstance().getSelectedTabId());
								 newsForCategory.setNewsList(newsHandler.getNewsList());
								 newsForCategory.setNumberOfImages(newsHandler.getImageCount());
								
								 List<News> refreshedNewsList = newsForCategory.getNewsList();
								 
								 // A first news id equal to the meta id, ignoring case, means
								 // nothing new. A null id throws and ends as STATUS_FAILED.
								 if(refreshedNewsList!=null && !refreshedNewsList.isEmpty() && (!refreshedNewsList.get(0).getNewsId().equalsIgnoreCase(downloadMeta.getMetaId()))){
								   // The path is extended with the name before saving, so if the
								   // save throws, the path is already the full file path while the
								   // status stays STATUS_FAILED.
								   downloadMeta.setLocalFilePath(downloadMeta.getLocalFilePath() + downloadMeta.getOutPutFilename());
								   StringBuffer tempTxtDecodedBuff = new StringBuffer();
									
									try {
										String xmlContent = new String(contentData);
										Pattern cdataStartRegex = Pattern.compile("<!\\[CDATA\\[");
										Pattern cdataEndRegex = Pattern.compile("\\]\\]>");
										// Uses the same CDATA rewrite as for downloads: the
										// markers are dropped and the section text in part 0 is
										// converted. A section that ends the document is left as
										// is, because split drops trailing empty strings.
										String[] splited = cdataStartRegex.split(xmlContent);
										for (String string : splited) {
												String[] splitedCdata = cdataEndRegex.split(string);
												if(splitedCdata.length > 1){
													splitedCdata[0] = UnicodeToAsciiThoolikaMapping.doTheConvertion(splitedCdata[0]);
													// Here <br> is removed with nothing in its place, so
													// "a<br>b" becomes "ab".
													splitedCdata[0] = splitedCdata[0].replaceAll("<br>", "");
													// only an entity that ends the text, whole or cut off
													if(splitedCdata[0].matches("(?s).*&#?\\w*;?")){
														// For "Tom &amp" the regex matches, and
														// lastIndexOf('&') picks "&amp" as the suffix to
														// replace with a space.
														splitedCdata[0] = StringUtils.replaceAll(splitedCdata[0], splitedCdata[0].substring(splitedCdata[0].lastIndexOf('&')), " ");
													}
												}
												for (String string2 : splitedCdata) {
													tempTxtDecodedBuff.append(string2);
												}
											}
									} catch (Exception e) {
										// On any failure the partial text is dropped and the raw
										// bytes are saved instead.
										e.printStackTrace();
										//In case of any exception the file should be considered as ascii
										tempTxtDecodedBuff = new StringBuffer();
										tempTxtDecodedBuff.append(new String(contentData));
									}
								   FileUtils.saveFile(tempTxtDecodedBuff.toString().getBytes(), downloadMeta.getLocalFilePath(),false, false,false);
								   // Success is set only after the save returns.
								   downloadMeta.setStatusCode(DownloadStatus.STATUS_SUCCESS);
								 }
							} 
						}
					}
				} else {
					downloadMeta
							.setStatusCode(DownloadStatus.STATUS_FAILED);
				}

			} catch (Exception e) {
				// Network, parse and save errors all end here, leaving STATUS_FAILED.
				downloadMeta.setStatusCode(DownloadStatus.STATUS_FAILED);
			}finally{
				try {
					if (is != null) {
						is.close();
					}
					if (con != null){
						con.disconnect();
					}
				} catch (Exception e) {
				}
			}
			fireNotification(downloadMeta);
		}
	}

	/**
	 * Calls the notifier on a new thread after 20 ms, so it runs on neither this task's thread nor
	 * the UI thread.
	 */
	private void fireNotification(final DownloadMeta downloadMeta) {
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {

				}
				downloadMeta.getDownloadNotifier().downloadCompleted(
						downloadMeta);
				super.run();
			}
		}.start();
	}

	/**
	 * This only stops a run that has not yet passed the flag check.
	 */
	public synchronized void cancelExecution() {
		canceled = true;
		if (paused) {
			notify();
		}
	}

	/**
	 * This takes effect only if set before the single check in startDownloading.
	 */
	public synchronized void pauseExecution() {
		paused = true;
		notify();

	}

	public synchronized void resumeExecution() {
		paused = false;
		notify();
	}

}
