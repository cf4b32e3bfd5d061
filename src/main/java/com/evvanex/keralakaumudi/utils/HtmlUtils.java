/*
 * Builds the HTML shown in the app's WebViews by filling string-resource templates with
 * MessageFormat: one list item per News, a breaking-news panel, a bulleted list of titles, and the
 * detail page header. initializeResources must run first, because every template and both
 * font-style strings come from the static fields it sets. For list items, getTextLimitedSummary
 * lays the title and summary out with StaticLayout inside a 120 dip box and keeps only the summary
 * lines that fit below the title and date. Dates are cut to their first space-separated token
 * unless DataKeeper reports the latest-news tab as selected.
 */
package com.evvanex.keralakaumudi.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.webkit.WebView;

import com.evvanex.keralakaumudi.gui.utils.DataKeeper;
import com.evvanex.keralakaumudi.net.objs.BreakingNews;
import com.evvanex.keralakaumudi.net.objs.News;
import com.evvanex.keralakaumudi.screens.KaumudiHomeScreen;
import com.evvanex.keralakaumudi.screens.R;
import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;

import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;
import java.util.List;

/**
 * 
 * Utility functions to generate HTML 
 * Text Limiting to specific pixels 
 */
public class HtmlUtils{

	private static Resources resource = null;
	private static String textThoolikafont = null;
	private static String textKaumudifont = null;

	private HtmlUtils() {
// prevent instantiation of this class 
	}

	/**
	 * Caches the two font-style snippets so each template call can pass them as its font argument
	 * without another resource lookup.
	 */
	public static void initializeResources(Resources resourcesToSet) {
		HtmlUtils.resource = resourcesToSet;
		textThoolikafont =  HtmlUtils.resource.getString(R.string.html_font_style_Thoolika);
		textKaumudifont = HtmlUtils.resource.getString(R.string.html_font_style_kaumudi);
	}
	/**
	 * Prepares HTML to be loaded to the webview based on the content and image availability
	 */

	public static String prepareHtmlForNewsListing(News latestNews){  

		StringBuffer htmlBuff = new StringBuffer();
		String imageURL = latestNews.getImageURL();
		String newsDate = null;
		// A null date stays null; otherwise a value such as "A B" becomes "A" on every tab but the
		// latest-news one, which shows the full text.
		if(latestNews.getNewsDate() != null) {
			if(DataKeeper.getInstance().getSelectedTabId() != KaumudiHomeScreen.NEWS_CATEGORY_ID_LATEST) {
				newsDate = latestNews.getNewsDate().trim().split(" ")[0];
			} else {
				newsDate = latestNews.getNewsDate();
			}
		}
		String newsTitle = latestNews.getNewsTitle();
		String newsSummary = latestNews.getNewsSummary();

		if(imageURL != null && imageURL.trim().length() > 0){
			// With DIP120INPIXEL at 240, the height is 230 and the width is 230 * .75 = 172.5, so
			// the width string is "172.5".
			int imageHeight = DisplayUtils.DIP120INPIXEL - 10 ; //120 dip in pixel with 5px padding
			String imgHeightPx = String.valueOf(imageHeight) ;
			String imgWidthPx = String.valueOf(imageHeight * .75);

			//loading image size calculation untill actual news image load
			if(imageURL.indexOf("android_asset/img_loading.png") == -1) {
				Bitmap bitmap =  BitmapFactory.decodeFile(imageURL);  
				if(bitmap != null){
					if(bitmap.getWidth() > bitmap.getHeight()){
						imgHeightPx = "Auto";
					}else{
						imgHeightPx = String.valueOf(DisplayUtils.DIP120INPIXEL - 20);
						imgWidthPx = "Auto";
					}
				}
			}
			try {
				// Argument order must match the numbered placeholders in html_newslist_with_image;
				// the summary is measured against the int width (172 in the example above).
				htmlBuff.append(MessageFormat.format(resource.getString(R.string.html_newslist_with_image),
						DisplayUtils.DIP120INPIXEL,
						textThoolikafont,
						"file:///"+imageURL,
						imgWidthPx,
						imgHeightPx,  
						DisplayUtils.TITLEFONTSIZE,
						newsTitle,
						DisplayUtils.DATEFONTSIZE,
						newsDate,
						DisplayUtils.SUMMARYFONTSIZE,
						HtmlUtils.getTextLimitedSummary( newsTitle,
								newsSummary,
								true,
								(int)(imageHeight * .75)))
				);
			} catch (Exception e) {
				// Nothing is appended on failure, for example before initializeResources, so the
				// caller gets an empty string.
				Log.d("HtmlUtils", "Got Exception in prepareHtmlForNewsListing if image url is not  null =  "+e.getMessage());
			}     
		}
		else{  
			try {
				// The -1 width is ignored because imagePresent is false, so the summary gets the
				// full text width.
				htmlBuff.append(MessageFormat.format(resource.getString(R.string.html_newslist_no_image),
						DisplayUtils.DIP120INPIXEL,
						textThoolikafont, 
						DisplayUtils.TITLEFONTSIZE,
						newsTitle,
						DisplayUtils.DATEFONTSIZE,
						newsDate,
						DisplayUtils.SUMMARYFONTSIZE,
						HtmlUtils.getTextLimitedSummary(newsTitle, newsSummary, false, -1))
				);
			} catch (Exception e) {
				Log.d("HtmlUtils", "Got Exception in prepareHtmlForNewsListing  if image url is null =  "+e.getMessage());
			}    
		}

		return htmlBuff.toString();        
	}

	/**
	 * Utility function to limit the text length of the summary 
	 * Summary is limited to the lines that fit below the title and date
	 */
	public static String getTextLimitedSummary(String title, String summary , boolean imagePresent , int imageWidth) {

		TextPaint titlePaint = new TextPaint();
		titlePaint.setTypeface(Typeface.create(TypeFaceUtils.TYPEFACE_THOOLIKA, Typeface.BOLD));
		titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		titlePaint.setTextSize(DisplayUtils.getInstance().convertDipToPixel(14.0f));

		TextPaint summaryPaint = new TextPaint();
		summaryPaint.setTypeface(Typeface.create(TypeFaceUtils.TYPEFACE_THOOLIKA, Typeface.NORMAL));
		summaryPaint.setTextSize(DisplayUtils.getInstance().convertDipToPixel(13.0f));

		// The box is 120 dip high; its width is the screen width minus 40 px, minus 10 dip of
		// padding and, when an image is shown, the image width too.
		int webViewHeightInPixel = DisplayUtils.getInstance().convertDipToPixel(120.0f);
		int webViewWidthInPixel = (DisplayUtils.getInstance().getWidthInPixel() - 40);

		int totalPadding = DisplayUtils.getInstance().convertDipToPixel(10.0f);
		if(imagePresent){
			webViewWidthInPixel = webViewWidthInPixel - (imageWidth + totalPadding);
		}else{
			webViewWidthInPixel = webViewWidthInPixel - totalPadding;
		}

		StaticLayout titleLayout = HtmlUtils.measure(titlePaint,  title, webViewWidthInPixel);
		// Each line is charged twice the font ascent, negated because ascent is negative, to allow
		// for line spacing; the date is charged 2 * 10 dip in the same way.
		int titleHeight = (int)(-titlePaint.getFontMetrics().ascent) * 2; //for line space

		//date element holds 10 dip hight
		int dateHeight = (DisplayUtils.getInstance().convertDipToPixel(10.0f)) * 2; //for line space

		// A long title can make this zero or negative; then the first summary line already reaches
		// the limit and the result is that line plus "...".
		int summaryAreaHeight = webViewHeightInPixel - 
			( (titleLayout.getLineCount() * titleHeight) + dateHeight);


		StaticLayout summaryLayout = HtmlUtils.measure(summaryPaint, summary , (webViewWidthInPixel));

		int summaryPixelCovered = 0;
		int summaryHeight = (int)(-summaryPaint.getFontMetrics().ascent) * 2 ; //for line space
		StringBuffer summaryLimited = new StringBuffer();
		// breakText counts how many characters of the remaining text fit in line i's width, and
		// that text is then cut from the front. Example: with an area of 100 px and a line height
		// of 30 px, lines are appended whole at 30, 60 and 90, then the fourth reaches 120 >= 100
		// and is appended trimmed with "...". A summary that fits gets no ellipsis.
		for(int i= 0 ; i<summaryLayout.getLineCount() ; i++) {
			int numberOfCharsInLine = summaryPaint.breakText(summary, true, summaryLayout.getLineWidth(i), null);
			summaryPixelCovered += summaryHeight;
			if(summaryPixelCovered >= summaryAreaHeight) {
				summaryLimited.append(summary.substring(0 , numberOfCharsInLine).trim()).append("...");
				break;
			}
			summaryLimited.append(summary.substring(0, numberOfCharsInLine));
			summary = summary.substring(numberOfCharsInLine);
		}

		return summaryLimited.toString();
	}

	/**
	 * A null or non-positive width, as when an image leaves no room on a narrow screen, becomes
	 * Integer.MAX_VALUE, so the text is laid out without wrapping.
	 */
	private static StaticLayout measure(TextPaint textPaint,String text, Integer wrapWidth) {
		if (wrapWidth == null || wrapWidth <= 0) {
			wrapWidth = Integer. MAX_VALUE;
		}
		return new StaticLayout(text, textPaint, wrapWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0,false);
	}

	/**
	 * Load Breaking news to top webview 
	 */
	public static void loadBreakingNews(WebView webView , BreakingNews latestNews , Context context){

		// The image variant puts the image path after a fixed remote base address and sizes the
		// image at 50%. Any exception is logged and leaves the WebView unchanged.
		try {
			String htmlStr = null ;
			String imageURL = latestNews.getBreakingNewsimageUrl();
			if(imageURL != null && imageURL.trim().length() > 0){
				htmlStr = MessageFormat.format(resource.getString(R.string.html_newshome_with_image),
						textThoolikafont,
						"http://news.example/app_v2/"+imageURL,
						"50%",
						latestNews.getBreakingNewsTitle(),
						latestNews.getBreakingNewsDetails());
			}
			else{
				htmlStr = MessageFormat.format(resource.getString(R.string.html_newshome_no_image),
						textThoolikafont,
						latestNews.getBreakingNewsTitle(),
						latestNews.getBreakingNewsDetails());
			}

			if(htmlStr != null){
				webView.loadDataWithBaseURL(null, htmlStr, "text/html", "", null);
			}
		} catch (Exception e) {
			Log.d("HtmlUtils","Got Exception in loadBreakingNews  =  "+e.getMessage());
		}     

	}

	public static void loadLatestBulletNews(WebView webView, Context context, List<News> newsTitles) {
		try {
			// A null or empty list returns at once, leaving whatever the WebView already shows.
			if(newsTitles == null || newsTitles.isEmpty()) {
				return;
			}
			String htmlHead = "<html><head>" +
			"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
			"<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=5.0; user-scalable = yes\">" +
			"<style>@font-face {" +
			"font-family: 'Thoolika';" +
			"src: url('file:///android_asset/fonts/thoolika.ttf');" +
			"}body {" +
			"font-family: 'Thoolika';" +
			"}</style>" +
			"</head>" +	
			"<body style=\"font-family:Thoolika;margin:5px;\"><ul style=\"margin-left:0px; padding-left:25px\">";
			final StringBuffer strBuffhtml = new StringBuffer();
			strBuffhtml.append(htmlHead);
			strBuffhtml.append("\n");
			final String htmlStr = strBuffhtml.toString();

			final  ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The getBytes calls and new String below use the same platform default charset, so
			// the text comes back as it went in.
			baos.write(htmlStr.getBytes());
			for(int i=0; i<newsTitles.size();i++) {
				// A null title throws here; the exception is caught below and nothing is loaded.
				final String string = "\n<li style = \"color: #3070AC;\"><font color=\"black\">"
					+ newsTitles.get(i).getNewsTitle().trim()
					+ "</font></li>\n<br/>";
				baos.write(string.getBytes());
			}
			baos.write("\n</ul>\n</div>\n</body>\n</html>".getBytes());
			baos.flush();
			baos.close();
			final byte[] responseData = baos.toByteArray();
			if (responseData != null) { 
				webView.loadDataWithBaseURL(null, new String(responseData), "text/html", "", null);
			}
		}
		catch(Exception e) {
			Log.d("HtmlUtils","Got Exception in loadLatestBulletNews  =  "+e.getMessage());
		}
	}

	public static String getDetailedNewsHtml(News news) {
		String html = null;

		String newsDate = null;
		// Unlike the listing, a blank date counts as absent, and the full date is trimmed.
		if(news.getNewsDate() != null && news.getNewsDate().trim().length() > 0) {
			if(DataKeeper.getInstance().getSelectedTabId() != KaumudiHomeScreen.NEWS_CATEGORY_ID_LATEST) {
				newsDate = news.getNewsDate().trim().split(" ")[0];
			} else {
				newsDate = news.getNewsDate().trim();
			}
		}

		if(news.getImageURL() != null && news.getImageURL().trim().length() > 0){
			// An image outside FOLDER_RESOURCE is redirected to its downloaded copy: a URL ending
			// "/a b.jpg" becomes FOLDER_RESOURCE + FOLDER_NAME_DATEDOWNLOAD + "a-b.jpg". The News
			// itself is updated, and the new path contains FOLDER_RESOURCE, so later calls leave
			// it as it is.
			if( news.getImageURL().indexOf("android_asset/img_loading.png") == -1 
					&& news.getImageURL().indexOf(KaumudiAppSettings.FOLDER_RESOURCE) == -1 ) {

				//Image url is not in the application home folder,
				//so point it to the downloaded file of the same name
				int fileNameIndex = news.getImageURL().lastIndexOf('/');
				String fileName = (fileNameIndex) < 0 ? news.getImageURL() : news.getImageURL().substring(fileNameIndex + 1);
				news.setImageURL(KaumudiAppSettings.FOLDER_RESOURCE 
						+ KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD 
						+ fileName.replace(" " ,"-" ));
			}

			html = MessageFormat.format(resource.getString(R.string.html_newsdetails_with_image),
					textKaumudifont,
					news.getNewsTitle().trim(),
					newsDate,
					"file:///"+news.getImageURL(),
					"50%");
		}
		else{       
			// There is no try block, so a null title or resources that were never set throw to the
			// caller.
			html = MessageFormat.format(resource.getString(R.string.html_newsdetails_no_image),
					textKaumudifont,
					news.getNewsTitle().trim(),
					newsDate);
		}
		return html;
	}

}
