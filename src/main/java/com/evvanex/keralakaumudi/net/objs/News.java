/*
 * Model for one news item, filled by setters and by repeated addToNewsSummary calls, that also
 * carries UI state such as its RelativeLayout row, its list position, a downloaded-image flag and
 * a local image path. Most text setters store the argument concatenated with an empty string, so
 * values written through them are never null, and getNewsSummary returns a placeholder instead of
 * empty text.
 */
package com.evvanex.keralakaumudi.net.objs;

import android.widget.RelativeLayout;

public class News {

    private String         m_strNewsId;
    private String         m_strNewsTitle;
    private String         m_strNewsTitleAscii;
    private String         m_strImageURL;
    private String         m_strDetailsURL;
    private String         m_strNewsDate;
    /**
     * A StringBuffer so summary text can arrive in several pieces; null until the first append.
     */
    private StringBuffer   newsSummary;
    private RelativeLayout newsItem;

    private boolean        archivedNews        = false;

    private boolean        imageDownloaded     = false;
    
	public boolean isImageDownloaded() {
		return imageDownloaded;
	}

	public void setImageDownloaded(boolean imageDownloaded) {
		this.imageDownloaded = imageDownloaded;
	}

	public boolean isArchivedNews() {
        return archivedNews;
    }

    public void setArchivedNews(boolean archivedNews) {
        this.archivedNews = archivedNews;
    }

    public int getNewsPosition() {
        return newsPosition;
    }

    public void setNewsPosition(int newsPosition) {
        this.newsPosition = newsPosition;
    }

    /**
     * -1 until setNewsPosition is called.
     */
    private int    newsPosition              = -1;
    private String newsImageLocalFilePath    = null;

    public String getNewsImageLocalFilePath() {
        return newsImageLocalFilePath;
    }

    public void setNewsImageLocalFilePath(String newsImageLocalFilePath) {
        this.newsImageLocalFilePath = newsImageLocalFilePath;
    }

    public String getNewsId() {
        return m_strNewsId;
    }

    public String getNewsTitle() {
        return m_strNewsTitle;
    }

    public String getImageURL() {
        return m_strImageURL;
    }

    public String getDetailsURL() {
        return m_strDetailsURL;
    }

    public String getNewsDate() {
        return m_strNewsDate;
    }

    /**
     * Concatenating with "" turns a null argument into the four-letter text "null" instead of
     * storing null; the setters below do the same.
     */
    public void setNewsId(String NewsId) {
        m_strNewsId = NewsId + "";
    }

    public void setNewsTitle(String NewsTitle) {
        m_strNewsTitle = NewsTitle + "";
    }

    public void setImageURL(String ImageURL) {
        m_strImageURL = ImageURL + "";
    }

    public void setDetailsURL(String DetailsURL) {
        m_strDetailsURL = DetailsURL + "";
    }

    public void setNewsDate(String NewsDate) {
        m_strNewsDate = NewsDate + "";
    }

    @Override
    public String toString() {

        // Prints the raw summary buffer, so an unset summary shows as null here even though
        // getNewsSummary returns "...".
        return "NewsId\t =" + m_strNewsId + "\nNewsTitle =" + m_strNewsTitle + "\n" + "BasicDesc =" + newsSummary + "\n"
                + "ImageURL  =" + m_strImageURL + "\n" + "DetailsURL=" + m_strDetailsURL + "\n" + "NewsDate  =" + m_strNewsDate + "\n";
    }

    /**
     * Returns "..." when nothing was appended or the text is only whitespace, e.g. after
     * addToNewsSummary("  "); otherwise returns the full text untrimmed.
     */
    public String getNewsSummary() {

        return newsSummary != null && newsSummary.toString().trim().length() > 0 ? newsSummary.toString() : "...";
    }

    /**
     * Appends to earlier pieces; StringBuffer appends a null argument as "null".
     */
    public void addToNewsSummary(String newsSummary) {
        if (this.newsSummary == null) {
            this.newsSummary = new StringBuffer();
        }
        this.newsSummary.append(newsSummary);
    }

    public RelativeLayout getNewsItem() {
        return newsItem;
    }

    public void setNewsItem(RelativeLayout newsItem) {
        this.newsItem = newsItem;
    }

    public String getNewsTitleAscii() {
        return m_strNewsTitleAscii;
    }

    /**
     * Unlike the other text setters, stores the argument directly, so null stays null.
     */
    public void setNewsTitleAscii(String m_strNewsTitleAscii) {
        this.m_strNewsTitleAscii = m_strNewsTitleAscii;
    }

}
