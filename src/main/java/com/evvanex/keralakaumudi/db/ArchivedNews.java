/*
 * Holds one favourite news item as a plain bean: a numeric key, a numeric category and six strings
 * for the item's id, title, summary, time, image URL and details page URL. Every field starts at
 * zero or null, and the setters store values unchanged with no checks, so a caller must fill each
 * field it later reads.
 */
package com.evvanex.keralakaumudi.db;

/**
 * One row of the archives table: a news item kept as a favourite.
 */
public class ArchivedNews {
	/**
	 * Row key; it stays 0 until a caller sets it.
	 */
	private int pkId = 0;
	private int newsCategory = 0;
	private String newsDetailsHtmlUrl = null;
	private String newsId = null;
	private String newsImageUrl = null;
	private String newsSummary = null;
	private String newsTime = null;
	private String newsTitle = null;

	public int getPkId() {
		return pkId;
	}

	public void setPkId(int pkId) {
		this.pkId = pkId;
	}

	public int getNewsCategory() {
		return newsCategory;
	}

	public void setNewsCategory(int newsCategory) {
		this.newsCategory = newsCategory;
	}

	public String getNewsDetailsHtmlUrl() {
		return newsDetailsHtmlUrl;
	}

	public void setNewsDetailsHtmlUrl(String newsDetailsHtmlUrl) {
		this.newsDetailsHtmlUrl = newsDetailsHtmlUrl;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsImageUrl() {
		return newsImageUrl;
	}

	public void setNewsImageUrl(String newsImageUrl) {
		this.newsImageUrl = newsImageUrl;
	}

	public String getNewsSummary() {
		return newsSummary;
	}

	public void setNewsSummary(String newsSummary) {
		this.newsSummary = newsSummary;
	}

	public String getNewsTime() {
		return newsTime;
	}

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
}
