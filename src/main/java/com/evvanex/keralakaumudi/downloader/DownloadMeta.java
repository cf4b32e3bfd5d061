/*
 * Mutable record for one download: source URL, id, output file name, local path, kind, status,
 * completion callback, tag and offline flag. It holds no logic beyond its getters and setters.
 */
package com.evvanex.keralakaumudi.downloader;

public class DownloadMeta{
	private String downloadUrl = null;
	/**
	 * metaId starts as an empty string, unlike the other string fields, which start null.
	 */
	private String metaId = "";
	private String outPutFilename = null;

	@Override
	public String toString() {
		// tag and offLine are left out of this text.
		return "DownloadMeta [downloadUrl=" + downloadUrl + ", metaId="
				+ metaId + ", outPutFilename=" + outPutFilename
				+ ", localFilePath=" + localFilePath + ", metaInfo=" + metaInfo
				+ ", downloadNotifier=" + downloadNotifier + ", statusCode="
				+ statusCode + "]";
	}

	public String getOutPutFilename() {
		return outPutFilename;
	}

	public void setOutPutFilename(String outPutFilename) {
		this.outPutFilename = outPutFilename;
	}

	/**
	 * Starts at 0, which is neither DownloadStatus value, until a result is set.
	 */
	private int statusCode = 0;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getMetaId() {
		return metaId;
	}

	public void setMetaId(String metaId) {
		this.metaId = metaId;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	private String localFilePath = null;
	/**
	 * 0 by default, which matches neither MetaTypeDef constant.
	 */
	private int metaInfo = 0;
	private DownloadNotifier downloadNotifier = null;

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public int getMetaInfo() {
		return metaInfo;
	}

	public void setMetaInfo(int metaInfo) {
		this.metaInfo = metaInfo;
	}

	public DownloadNotifier getDownloadNotifier() {
		return downloadNotifier;
	}

	public void setDownloadNotifier(DownloadNotifier downloadNotifier) {
		this.downloadNotifier = downloadNotifier;
	}

	/**
	 * Untyped slot for caller data; callers must cast it back themselves.
	 */
	private Object tag = null;

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}
	private boolean offLine=false;

	public boolean isOffLine() {
		return offLine;
	}

	public void setOffLine(boolean offLine) {
		this.offLine = offLine;
	}
}
