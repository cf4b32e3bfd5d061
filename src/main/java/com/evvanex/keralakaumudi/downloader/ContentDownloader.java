/*
 * Hands an array of download descriptors to a new DownLoaderTask and starts it with an empty
 * string argument.
 */
package com.evvanex.keralakaumudi.downloader;

import com.evvanex.keralakaumudi.gui.tasks.DownLoaderTask;

public class ContentDownloader {
	public void download(DownloadMeta[] downloadMeta) {
		DownLoaderTask downloader = new DownLoaderTask(downloadMeta);
		downloader.execute("");
	}
}
