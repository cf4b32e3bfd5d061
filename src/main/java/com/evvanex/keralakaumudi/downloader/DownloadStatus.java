package com.evvanex.keralakaumudi.downloader;

public class DownloadStatus {

	/**
	 * Download returned success
	 */
	public static final int STATUS_SUCCESS = 0x01;

	/**
	 * Download returned Fail
	 */
	public static final int STATUS_FAILED = 0x02;

	/**
	 * Suppressing default constructor
	 */
	DownloadStatus() {

	}
}
