/*
 * Holds the news list for one category together with an image count and a category id; -1 in
 * either int means it was never set.
 */
package com.evvanex.keralakaumudi.net.objs;

import java.util.ArrayList;

public class NewsForCategory {

	/**
	 * Stays null with the no-argument constructor until addNewsToList creates it, so getNewsList
	 * can return null.
	 */
	private ArrayList<News> newsList = null;
	private int numberOfImages = -1;
	private int categoryId = -1;
	public NewsForCategory() {
		super();
	}
	public NewsForCategory(ArrayList<News> newsList, int numberOfImages,
			int categoryId) {
		super();
		this.newsList = newsList;
		this.numberOfImages = numberOfImages;
		this.categoryId = categoryId;
	}
	public ArrayList<News> getNewsList() {
		return newsList;
	}
	/**
	 * Creates the list on first use, then appends; the same item added twice is kept twice.
	 */
	public void addNewsToList(News news) {
		if(this.newsList==null) {
			this.newsList = new ArrayList<News>();
		}
		this.newsList.add(news);
	}
	public void setNewsList(ArrayList<News> newsList) {
		this.newsList = newsList;
	}
	public int getNumberOfImages() {
		return numberOfImages;
	}
	public void setNumberOfImages(int numberOfImages) {
		this.numberOfImages = numberOfImages;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	
	
}
