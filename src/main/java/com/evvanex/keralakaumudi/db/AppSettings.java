/*
 * Plain holder for the two settings strings that DataBaseHandler reads from and writes to the
 * settings table. Both start null, and the no-argument constructor leaves them null.
 */
package com.evvanex.keralakaumudi.db;

public class AppSettings {
	private String homePageModifiedTime = null;

	@Override
	public String toString() {
		// Only homePageModifiedTime appears in this text; folderModifiedDate is left out.
		return "AppSettings [homePageModifiedTime=" + homePageModifiedTime
				+ "]";
	}

	public AppSettings() {
		super();
	
	}

	public AppSettings(String homePageModifiedTime) {
		super();
		this.homePageModifiedTime = homePageModifiedTime;
	}

	public String getHomePageModifiedTime() {
		return homePageModifiedTime;
	}

	public void setHomePageModifiedTime(String homePageModifiedTime) {
		this.homePageModifiedTime = homePageModifiedTime;
	}

	private String folderModifiedDate = null;

	public String getFolderModifiedDate() {
		return folderModifiedDate;
	}

	public void setFolderModifiedDate(String folderModifiedDate) {
		this.folderModifiedDate = folderModifiedDate;
	}
	
}
