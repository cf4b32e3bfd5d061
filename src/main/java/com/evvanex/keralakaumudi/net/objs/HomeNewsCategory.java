/*
 * Groups the breaking-news entry and the home image set into one home category object, which
 * DataKeeper can hold for sharing across screens; either part may be null.
 */
package com.evvanex.keralakaumudi.net.objs;

public class HomeNewsCategory {
	
	private BreakingNews breakingNews =null;
	
	private HomeImages homeImages =null;



	public HomeNewsCategory(BreakingNews breakingNews, HomeImages homeImages) {
		super();
		this.breakingNews = breakingNews;
		this.homeImages = homeImages;
	}

	public BreakingNews getBreakingNews() {
		return breakingNews;
	}

	public void setBreakingNews(BreakingNews breakingNews) {
		this.breakingNews = breakingNews;
	}

	public HomeImages getHomeImages() {
		return homeImages;
	}

	public void setHomeImages(HomeImages homeImages) {
		this.homeImages = homeImages;
	}

	

}
