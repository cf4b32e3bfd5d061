/*
 * SAX handler that builds a News list and an Advertisement list from a category XML file. A news
 * start tag opens a News from its attributes, text inside title and summary children is routed by
 * the last start tag name, and the news end tag stores the item and counts it if it has an image.
 * Advertisements carry all their data in attributes and need no end-tag work. Results are read
 * through the getters once parsing ends.
 */
package com.evvanex.keralakaumudi.net.xml;

import com.evvanex.keralakaumudi.net.objs.Advertisement;
import com.evvanex.keralakaumudi.net.objs.News;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NewsHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	private String currentElement = null;

	News news = null;
	Advertisement advertisement = null;
	/**
	 * Counts news items with a non-blank image URL; "  " trims to empty and is not counted.
	 */
	int imageCount = 0;
	final ArrayList<News> newsList = new ArrayList<News>();
	final ArrayList<Advertisement> advertisementList = new ArrayList<Advertisement>();
	/**
	 * Reset for each news element, so titles never carry over between items.
	 */
	private StringBuffer strBuffTitle = null;

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equalsIgnoreCase("news")) {
			this.news = new News();
			this.strBuffTitle = new StringBuffer();
			this.news.setNewsId(attributes
					.getValue("id"));
			this.news.setImageURL(attributes
					.getValue("image_url"));
			this.news.setDetailsURL(attributes
					.getValue("detail_url"));
			this.news.setNewsDate(attributes
					.getValue("time"));
		}

		if (qName.equalsIgnoreCase("advertisement")) {
			this.advertisement = new Advertisement();
			this.advertisement
					.setImageUrl(attributes
							.getValue("image_url"));
			this.advertisement
					.setDetailUrl(attributes
							.getValue("detail_url"));
			this.advertisement
					.setNeedConfirmation(attributes
							.getValue("need_confirmation"));
			this.advertisement
					.setDescriptions(attributes
							.getValue("description"));
			// Added at its start tag because no later callback touches it.
			this.advertisementList.add(this.advertisement);
		}

		this.currentElement = qName;

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (qName.equalsIgnoreCase("news")) {
			if (this.news.getImageURL() != null
					&& this.news.getImageURL().trim().length() > 0)
				this.imageCount++;
			this.news.setNewsTitle(this.strBuffTitle.toString());
			// The title is set from the buffer only here, after all of its chunks have arrived.
			this.newsList.add(this.news);
			this.currentElement = null;
		}
		// text after a closing title or summary tag is not part of it
		this.currentElement = null;
	}

	public int getImageCount() {
		return this.imageCount;
	}

	public ArrayList<News> getNewsList() {
		return this.newsList;
	}

	public ArrayList<Advertisement> getAdvertisementList() {
		return this.advertisementList;
	}

	@Override
	public void characters(char ch[], int start, int length)
			throws SAXException {
		final String cdata = new String(ch, start, length);

		if (this.currentElement != null
				&& this.currentElement
						.equals("title")
				&& cdata.length() > 0) {
			this.strBuffTitle.append(new String(ch, start, length));
		}

		if (this.currentElement != null
				&& this.currentElement
						.equals("summary")
				&& cdata.length() > 0) {
			// Each chunk is handed over on its own, so one summary may arrive as several pieces.
			this.news.addToNewsSummary(cdata);
		}
	}

}
