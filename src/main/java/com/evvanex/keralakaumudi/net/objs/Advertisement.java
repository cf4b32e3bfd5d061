/*
 * Holds one advertisement from a category feed as four strings: image URL, target URL, a
 * confirmation flag and a description. They are stored as raw text with no parsing, so
 * needConfirmation carries the feed's literal text (such as "yes") rather than a boolean.
 */
package com.evvanex.keralakaumudi.net.objs;

/**
 * One advertisement element of a category feed, kept as its raw attribute strings.
 */
public class Advertisement {
	private String imageUrl = null;
	private String detailUrl = null;
	private String needConfirmation = null;
	private String descriptions = null;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getNeedConfirmation() {
		return needConfirmation;
	}

	public void setNeedConfirmation(String needConfirmation) {
		this.needConfirmation = needConfirmation;
	}

	public String getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(String descriptions) {
		this.descriptions = descriptions;
	}
}
