/*
 * Processes DownloadMeta items in array order on the background thread and reports each one
 * through its own notifier. For each item it honours cancel and pause, reuses an image already on
 * disk, fails offline items, and otherwise buffers the whole response. Images are saved as raw
 * bytes. Other content is decoded, has its CDATA sections converted and unwrapped, and is saved as
 * text.
 */
package com.evvanex.keralakaumudi.gui.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.evvanex.keralakaumudi.downloader.DownloadMeta;
import com.evvanex.keralakaumudi.downloader.DownloadStatus;
import com.evvanex.keralakaumudi.downloader.MetaTypeDef;
import com.evvanex.keralakaumudi.utils.FileUtils;
import com.evvanex.keralakaumudi.utils.StringUtils;
import com.evvanex.keralakaumudi.utils.UnicodeToAsciiThoolikaMapping;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

public class DownLoaderTask extends AsyncTask<String, Integer, String> {

	/**
	 * Each item's status and local path are changed in place. A null array means nothing is done.
	 */
	private DownloadMeta[] downloadMetas = null;
	private boolean canceled = false;
	private boolean paused = false;

	public DownLoaderTask(DownloadMeta[] downloadMetas) {
		this.downloadMetas = downloadMetas;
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
		try {
			Thread.sleep(100);
		} catch (InterruptedException e2) {

		}

		if (downloadMetas != null) {

			boolean isFound = false;

			for (int i = 0; i < downloadMetas.length; i++) {

				// After wait returns, this item goes ahead without a second check, so a cancel
				// made while paused takes effect at the next item.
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

				isFound = false;

				// META_IMAGE marks a file kept as raw bytes under a name taken from the URL. If
				// that file already exists locally, it is not fetched again.
				if (downloadMetas[i].getMetaInfo() == MetaTypeDef.META_IMAGE) {
					// Only image items get a name here; for example ".../img/a b.jpg" gives
					// "a-b.jpg". Other items keep the name already set on the meta.
					downloadMetas[i]
							.setOutPutFilename(getFileNameFromUrl(downloadMetas[i]
									.getDownloadUrl()));
					isFound = FileUtils.doesFileExists(downloadMetas[i]
							.getLocalFilePath()
							+ downloadMetas[i].getOutPutFilename());
					if (isFound) {
						downloadMetas[i]
								.setStatusCode(DownloadStatus.STATUS_SUCCESS);
						// The path becomes the full file path; for example "/res/img/" plus
						// "a.jpg" gives "/res/img/a.jpg". The saves below extend it the same way.
						downloadMetas[i].setLocalFilePath(downloadMetas[i]
								.getLocalFilePath()
								+ downloadMetas[i].getOutPutFilename());
						fireNotification(downloadMetas[i]);
						continue;
					}

				}

				// This check comes after the cache lookup, so images already on disk still succeed
				// while offline.
				if (downloadMetas[i].isOffLine()) {
					downloadMetas[i]
							.setStatusCode(DownloadStatus.STATUS_FAILED);
					fireNotification(downloadMetas[i]);
					continue;
				}

				InputStream is = null;
				HttpURLConnection con = null;
				byte[] contentData = null;
				try {

					// An empty name, such as one from a URL ending in '/', gives STATUS_FAILED without
					// any request.
					if (downloadMetas[i].getOutPutFilename().trim().length() > 0) {

						// Spaces become %20 for the request but '-' in the saved image name.
						final URL url = new URL(StringUtils.replaceAll(
								downloadMetas[i].getDownloadUrl(), " ", "%20"));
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
									// Success is set before saving, so a save that throws turns it
									// into STATUS_FAILED in the outer catch.
									downloadMetas[i].setStatusCode(DownloadStatus.STATUS_SUCCESS);
									if (downloadMetas[i].getMetaInfo() == MetaTypeDef.META_IMAGE) {
										FileUtils.saveFile(contentData,downloadMetas[i].getLocalFilePath()+ downloadMetas[i].getOutPutFilename(),false, true, false);
										downloadMetas[i].setLocalFilePath(downloadMetas[i].getLocalFilePath()+ downloadMetas[i].getOutPutFilename());
									} else {
										StringBuffer tempTxtDecodedBuff = new StringBuffer();
										
										try {
											String xmlContent = new String(contentData, "UTF-8");
											Pattern cdataStartRegex = Pattern.compile("<!\\[CDATA\\[");
											Pattern cdataEndRegex = Pattern.compile("\\]\\]>");
											// Each piece after the first starts inside a CDATA
											// section, and splitting it on the end marker puts the
											// section text in part 0. So "<a><![CDATA[x]]></a>" is
											// saved as "<a>x</a>" with x converted. Split drops
											// trailing empty strings, so a section that ends the
											// document stays one part and is not converted.
											String[] splited = cdataStartRegex.split(xmlContent);
											System.out.println("Splited Length " + splited.length);
											for (String string : splited) {
													String[] splitedCdata = cdataEndRegex.split(string);
													if(splitedCdata.length > 1){
														splitedCdata[0] = UnicodeToAsciiThoolikaMapping.doTheConvertion(splitedCdata[0]);
														splitedCdata[0] = splitedCdata[0].replaceAll("<br>", " ");
														// The regex matches text ending in '&', an optional
														// '#', word characters and an optional ';', such as
														// "Tom &amp". lastIndexOf('&') then picks that
														// suffix.
														if(splitedCdata[0].matches("(?s).*&#?\\w*;?")){
															// An entity that ends the text, whole or cut off,
															// is replaced by a space.
															splitedCdata[0] = StringUtils.replaceAll(splitedCdata[0], splitedCdata[0].substring(splitedCdata[0].lastIndexOf('&')), " ");
														}
													}
													for (String string2 : splitedCdata) {
														tempTxtDecodedBuff.append(string2);
													}
												}
										} catch (Exception e) {
											// The partial output is dropped, and the raw bytes are
											// saved as decoded with the platform default charset.
											Log.e("DownLoaderTask", "Got Exception = "+e.getMessage());
											e.printStackTrace();
											//In case of any exception the file should be considered as ascii
											tempTxtDecodedBuff = new StringBuffer();
											tempTxtDecodedBuff.append(new String(contentData));
										}
				                        
										FileUtils.saveFile(tempTxtDecodedBuff.toString().getBytes(),downloadMetas[i].getLocalFilePath()+ downloadMetas[i].getOutPutFilename(),false, false, false);
										downloadMetas[i].setLocalFilePath(downloadMetas[i].getLocalFilePath()+ downloadMetas[i].getOutPutFilename());
									}
								} else {
									downloadMetas[i]
											.setStatusCode(DownloadStatus.STATUS_FAILED);
								}
							}
						}
					} else {
						downloadMetas[i]
								.setStatusCode(DownloadStatus.STATUS_FAILED);
					}

				} catch (Exception e) {
					Log.e("DownLoaderTask", "Exception in downloading  "
							+ e.getMessage());
					downloadMetas[i]
							.setStatusCode(DownloadStatus.STATUS_FAILED);
				} finally {
					try {
						if (is != null)
							is.close();
						if (con != null)
							con.disconnect();
					} catch (Exception e) {
					}
				}

				// Every item not stopped by a cancel gets exactly one notification, either here or
				// before one of the continue statements.
				fireNotification(downloadMetas[i]);
			}
		}
	}

	/**
	 * Runs the notifier on a new thread after 20 ms, off both the loop's thread and the UI thread.
	 * Callbacks for different items can arrive in any order.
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
	 * Wakes a paused loop so it can leave at its next item check.
	 */
	public synchronized void cancelExecution() {
		canceled = true;
		if (paused) {
			notify();
		}
	}

	public synchronized void pauseExecution() {
		paused = true;
		notify();

	}

	public synchronized void resumeExecution() {
		paused = false;
		notify();
	}

	/**
	 * Returns the text after the last '/', or the whole string if there is none, with spaces
	 * turned into '-'. A trailing '/' gives an empty name.
	 */
	private String getFileNameFromUrl(String url) {
		String retValue = null;

		int nIndex = url.lastIndexOf('/');
		if (nIndex < 0) {
			retValue = url;
		} else {
			retValue = url.substring(nIndex + 1);
		}

		retValue = retValue.replace(" ", "-");

		return retValue;
	}

}
