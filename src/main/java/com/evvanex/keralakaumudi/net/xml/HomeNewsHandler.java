/*
 * SAX callback handler that turns the home-screen XML into one BreakingNews and one HomeImages
 * holding a News for each home_image element. startElement creates objects from attributes and
 * records the current tag name, characters routes text by that name, and endElement finishes each
 * image item. The parser drives these calls. After parsing, the two getters hand back whatever was
 * built, and either stays null if its element never appeared.
 */
package com.evvanex.keralakaumudi.net.xml;

import com.evvanex.keralakaumudi.net.objs.BreakingNews;
import com.evvanex.keralakaumudi.net.objs.HomeImages;
import com.evvanex.keralakaumudi.net.objs.News;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HomeNewsHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	private String currentElement = null;
	/**
	 * Replaced by each breaking_news start tag, so only the last one in the document is kept.
	 */
	private BreakingNews breakingNews = null;
	/**
	 * Collects all text seen since the latest home_image start tag; it is null until the first
	 * one, so text before that tag is dropped.
	 */
	private StringBuffer strBuff = null;
	private HomeImages homeImages = null;
	private News news = null;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public BreakingNews getBreakingNews() {
		return this.breakingNews;
	}

	public HomeImages getHomeImages() {
		return this.homeImages;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equalsIgnoreCase("home_images")) {
			// Created only once, so repeated home_images tags share one object and the later tag's
			// attributes overwrite the earlier ones.
			if (this.homeImages == null)
				this.homeImages = new HomeImages();
			this.homeImages.setModifiedDate(attributes
					.getValue("modified_date"));
			this.homeImages.setSingleZipUrl(attributes
					.getValue("single_zip_url"));

		} else if (qName.equalsIgnoreCase("home_image")) {
			this.news = new News();
			this.strBuff = new StringBuffer();
			this.news.setImageURL(attributes
					.getValue("url"));
		} else if (qName.equalsIgnoreCase("breaking_news")) {
			this.breakingNews = new BreakingNews();
			this.breakingNews.setBreakingNewsimageUrl(attributes
					.getValue("image_url"));
			this.breakingNews.setBreakingNewsId(attributes
					.getValue("news_id"));
		}
		// Set on every start tag and cleared on every end tag, so text inside title and summary
		// lands in breakingNews, which must already exist; the matching below is case-sensitive.
		this.currentElement = qName;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (qName.equalsIgnoreCase("home_image")) {
			// The same text becomes both title and summary; a home_images start tag must come
			// first, since homeImages is used here without a null check.
			this.news.setNewsTitle(this.strBuff.toString());
			this.news.addToNewsSummary(this.strBuff.toString());
			this.homeImages.addHomeImageNews(this.news);
			this.currentElement = null;
		}
		// text after a closing tag belongs to no title or summary
		this.currentElement = null;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String cdata = new String(ch, start, length);

		if (this.currentElement != null
				&& this.currentElement
						.equals("title")
				&& cdata.length() > 0) {

			// the parser may hand the text over in several chunks
			String title = this.breakingNews.getBreakingNewsTitle();
			// Chunks are joined in order, e.g. "Kerala " then "News" gives "Kerala News".
			this.breakingNews.setBreakingNewsTitle(title == null ? cdata : title + cdata);
		}

		if (this.currentElement != null
				&& this.currentElement
						.equals("summary")
				&& cdata.length() > 0) {
			String details = this.breakingNews.getBreakingNewsDetails();
			this.breakingNews.setBreakingNewsDetails(details == null ? cdata : details + cdata);
		}

		if (cdata != null && cdata.length() > 0 && this.strBuff != null) {
			this.strBuff.append(cdata);
		}

	}

}
