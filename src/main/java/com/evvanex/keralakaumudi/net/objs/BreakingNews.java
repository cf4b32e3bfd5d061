/*
 * Plain holder for one breaking-news entry: image URL, title, details text and id, all strings
 * that stay null until set and are stored without checks. HomeNewsCategory pairs it with
 * HomeImages.
 */
package com.evvanex.keralakaumudi.net.objs;

public class BreakingNews {

private String breakingNewsimageUrl;


private String breakingNewsTitle;
	
	
    private String breakingNewsDetails;
    
    /**
     * Kept as text; nothing here converts or validates it.
     */
    private String breakingNewsId;

	

	public String getBreakingNewsimageUrl() {
		return breakingNewsimageUrl;
	}

	public void setBreakingNewsimageUrl(String breakingNewsimageUrl) {
		this.breakingNewsimageUrl = breakingNewsimageUrl;
	}

	

	public String getBreakingNewsTitle() {
		return breakingNewsTitle;
	}

	public void setBreakingNewsTitle(String breakingNewsTitle) {
		this.breakingNewsTitle = breakingNewsTitle;
	}

	
	public String getBreakingNewsDetails() {
		return breakingNewsDetails;
	}

	public void setBreakingNewsDetails(String breakingNewsDetails) {
		this.breakingNewsDetails = breakingNewsDetails;
	}

	public String getBreakingNewsId() {
		return breakingNewsId;
	}

	public void setBreakingNewsId(String breakingNewsId) {
		this.breakingNewsId = breakingNewsId;
	}
	
}
