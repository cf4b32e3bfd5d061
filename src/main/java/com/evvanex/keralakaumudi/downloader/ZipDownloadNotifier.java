/*
 * Callback pair: one reports a finished file's path, the other reports integer progress.
 */
package com.evvanex.keralakaumudi.downloader;

public interface ZipDownloadNotifier {

	public void downloadCompleted(String filePath);

	public void currentProgress(int currentProgres);
}
