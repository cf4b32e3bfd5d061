package com.evvanex.keralakaumudi.downloader;

/**
 * Callback that receives the DownloadMeta of a finished download.
 */
public interface DownloadNotifier {

	public void downloadCompleted(DownloadMeta downloadMeta);
}
