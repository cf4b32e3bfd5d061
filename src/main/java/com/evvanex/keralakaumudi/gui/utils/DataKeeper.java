/*
 * Holds one process-wide set of UI selections and hand-off values (selected tab, selected news
 * item and its position, home category data, an archive flag and a Bundle) so screens can pass
 * them to each other without arguments. Every access goes through getInstance, which creates the
 * object on first call; all later callers then read and overwrite the same fields.
 */
package com.evvanex.keralakaumudi.gui.utils;

import android.os.Bundle;

import com.evvanex.keralakaumudi.net.objs.HomeNewsCategory;
import com.evvanex.keralakaumudi.net.objs.News;

public class DataKeeper {

	/**
	 * Null until the first getInstance call; after that it always refers to the same object.
	 */
	private static DataKeeper instance = null;
	private int selectedTabId = 0;
	private News selectedNews = null;
	private int selectedNewsPosition = 0;
	private HomeNewsCategory homeNewsCategory = null;
	
	private boolean archiveNewsUpdated = false;
	private Bundle bundleToPost;

	private DataKeeper() {
	}

	public HomeNewsCategory getHomeNewsCategory() {
		return homeNewsCategory;
	}

	public void setHomeNewsCategory(HomeNewsCategory homeNewsCategory) {
		this.homeNewsCategory = homeNewsCategory;
	}

	/**
	 * Builds the object lazily on the first call and returns that same object on every later call.
	 */
	public static DataKeeper getInstance() {

		if (instance == null) {
			instance = new DataKeeper();
		}

		return instance;
	}

	public int getSelectedTabId() {
		return selectedTabId;
	}

	public void setSelectedTabId(int selectedTabId) {
		this.selectedTabId = selectedTabId;
	}

	public News getSelectedNews() {
		return selectedNews;
	}

	public void setSelectedNews(News selectedNews) {
		this.selectedNews = selectedNews;
	}

	public int getSelectedNewsPosition() {
		return selectedNewsPosition;
	}

	public void setSelectedNewsPosition(int selectedNewsPosition) {
		this.selectedNewsPosition = selectedNewsPosition;
	}



	public boolean isArchiveUpdated() {
		return archiveNewsUpdated;
	}

	public void setArchiveUpdated(boolean archiveNewsUpdated) {
		this.archiveNewsUpdated = archiveNewsUpdated;
	}

	public Bundle getBundleToPost() {
		return bundleToPost;
	}

	public void setBundleToPost(Bundle bundleToPost) {
		this.bundleToPost = bundleToPost;
	}

}
