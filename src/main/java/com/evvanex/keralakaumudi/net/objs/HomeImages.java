/*
 * Collects the News items used as home images, in the order they are added, along with a zip URL
 * and a modified-date string kept as text.
 */
package com.evvanex.keralakaumudi.net.objs;

import java.util.ArrayList;
import java.util.List;

public class HomeImages {

	private String singleZipUrl = null;
	/**
	 * Created empty, so getHomeImageNewsList never returns null; it returns this live list, so
	 * changes by callers show here.
	 */
	private List<News> homeImageNewsList = new ArrayList<News>();

	private String modifiedDate = null;

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getSingleZipUrl() {
		return singleZipUrl;
	}

	public void setSingleZipUrl(String singleZipUrl) {
		this.singleZipUrl = singleZipUrl;
	}

	public List<News> getHomeImageNewsList() {
		return homeImageNewsList;
	}

	public void addHomeImageNews(News homeImageNews) {

		homeImageNewsList.add(homeImageNews);
	}

	/**
	 * index must be an existing position, or ArrayList.get throws IndexOutOfBoundsException; the
	 * string is stored as that item's local file path.
	 */
	public void setNewsImageLocalFilePath(String imageUrl, int index) {
		homeImageNewsList.get(index).setNewsImageLocalFilePath(imageUrl);
	}

	

}
