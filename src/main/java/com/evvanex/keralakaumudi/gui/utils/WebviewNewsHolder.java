/*
 * Pairs a WebView with the News item it shows, so code holding one can reach the other; either
 * reference can be replaced later through its setter.
 */
package com.evvanex.keralakaumudi.gui.utils;

import android.webkit.WebView;

import com.evvanex.keralakaumudi.net.objs.News;

public class WebviewNewsHolder {

	private WebView webView = null;
	private News news = null;

	public WebviewNewsHolder(WebView webView, News news) {
		super();
		this.webView = webView;
		this.news = news;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public News getNews() {
		return news;
	}

	public void setNews(News news) {
		this.news = news;
	}

}
