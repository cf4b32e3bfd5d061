/*
 * Supplies a `Gallery` with one newly created `WebView` per news item. Each view first loads a
 * bundled loading page, or a failure page if the list entry is null, and is then passed with its
 * `News` to `DetailsHtmlPrepareTask`. The view's id is set to its position and its tag to the
 * `News` object. `getItem` returns 0 for every position.
 */
package com.evvanex.keralakaumudi.gui.uicomponents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.evvanex.keralakaumudi.gui.tasks.DetailsHtmlPrepareTask;
import com.evvanex.keralakaumudi.net.objs.News;
import com.evvanex.keralakaumudi.utils.TypeFaceUtils;

import java.util.List;

public class WebViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<News> newsList = null;
	public WebViewAdapter(Context c,List<News> newsList) {
		mContext = c;
		this.newsList = newsList;
	}

	public int getCount() {
		return newsList.size();
	}

	public Object getItem(int position) {
		return 0;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		News news = newsList.get(position);
		
		WebView webViewNewsDetails = new WebView(mContext);
		webViewNewsDetails.setId(position);
		webViewNewsDetails.setTag(news);
		webViewNewsDetails.setFocusable(true);
		webViewNewsDetails.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT));

		if (news != null ) {
			webViewNewsDetails.loadUrl("file:///android_asset/Loading.html");
		}else{
			webViewNewsDetails.loadUrl("file:///android_asset/NewsFailed.html");
		}
		// Setting a `WebViewClient` makes links load inside this view instead of being handed to
		// another app.
		webViewNewsDetails.setWebViewClient(new WebViewClient());
		// The default font size is the shared detail size plus 16; a shared value of 2, for
		// example, gives 18.
		webViewNewsDetails.getSettings().setDefaultFontSize(TypeFaceUtils.FONT_SIZE_DETAIL_UI + 16);
		webViewNewsDetails.setHorizontalScrollBarEnabled(false);
		webViewNewsDetails.setVerticalScrollBarEnabled(true);
		// The task is started with an empty `Context` array, and it runs even when `news` is null.
		new DetailsHtmlPrepareTask(webViewNewsDetails,news).execute(new Context[0]);
		return webViewNewsDetails;
	}
}
