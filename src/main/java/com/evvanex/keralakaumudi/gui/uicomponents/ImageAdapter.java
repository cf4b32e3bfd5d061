/*
 * Supplies the views for a `Gallery` of home-page news. Each item shows an image with a loading
 * placeholder and the news title. The image comes from a cached file named after the last part of
 * the news image URL if that file exists; otherwise the URL and the image view are passed to
 * `Imagedownloader`. `getItem` and `getItemId` both return the position. The `imageUrl` and
 * `imageFileName` fields are overwritten on every `getView` call, so they hold only the values for
 * the most recent item.
 */
package com.evvanex.keralakaumudi.gui.uicomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvanex.keralakaumudi.gui.tasks.Imagedownloader;
import com.evvanex.keralakaumudi.net.objs.News;
import com.evvanex.keralakaumudi.screens.R;
import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;
import com.evvanex.keralakaumudi.utils.FileUtils;
import com.evvanex.keralakaumudi.utils.TypeFaceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private Context mContext = null;
	private String imageUrl = null;
	private List<News> homeNewsList = null;

	/**
	 * The cached file name is appended directly to this folder path.
	 */
	private String localFilePath = KaumudiAppSettings.FOLDER_RESOURCE
			+ KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD
			+ "homeimg/" + "/";

	private String imageFileName = null;

	public ImageAdapter(Context c, List<News> homeNewsList) {
		mContext = c;
		this.homeNewsList = homeNewsList;

	}
	
	@Override
	public int getCount() {
		return homeNewsList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new item view is inflated on every call; `convertView` is not used.
		view = inflater.inflate(R.layout.galleryitem, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		imageView.setImageResource(R.drawable.imageloading);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setTag(position);
		imageView.setImageResource(R.drawable.imageloading);

		// Positions past the end of the list keep the placeholder and get no title.
		if (position < homeNewsList.size()) {
			News news = homeNewsList.get(position);
			imageUrl = news.getImageURL();
			imageFileName = getFileNameFromUrl(imageUrl);
			// Use the cached image if present, otherwise download it
			if (FileUtils.doesFileExists((localFilePath + imageFileName))) {
				FileInputStream fstream = null;
				try {
					File file = new File(localFilePath + imageFileName);
					fstream = new FileInputStream(file);
					if (fstream != null) {
						// `decodeStream` returns null for data it cannot decode; in that case, as
						// with any exception below, the placeholder stays.
						Bitmap bmImg = BitmapFactory.decodeStream(fstream);
						if (bmImg != null) {
							imageView.setImageBitmap(bmImg);
						}
					}
				} catch (Exception exception) {

				} finally {
					if (fstream != null) {
						try {
							fstream.close();
						} catch (Exception exp) {

						}

					}
				}
			} else {
				Imagedownloader imagedownloader = new Imagedownloader(imageUrl,
						imageView);
				imagedownloader.execute("");
			}

			TextView textView = (TextView) view.findViewById(R.id.textView);
			textView.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);
			textView.setText(news.getNewsTitle());
		}
		Gallery.LayoutParams galleryLayoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
				Gallery.LayoutParams.FILL_PARENT);
		view.setLayoutParams(galleryLayoutParams);
		return view;
	}

	/**
	 * Halves the scale for each step away from the centre: offset 0 gives 1, ±1 gives 0.5 and ±2
	 * gives 0.25. `focused` does not affect the result, and the value is always positive.
	 */
	public float getScale(boolean focused, int offset) {
		/* Formula: 1 / (2 ^ |offset|) */
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
	/**
	 * Takes the text after the last '/' and replaces spaces with hyphens, so "img/a b.jpg" becomes
	 * "a-b.jpg". A URL with no slash is used whole, and one ending in '/' gives an empty name.
	 */
	private String getFileNameFromUrl(String url){
		int pos =  url.lastIndexOf('/');
		String fileName = ((pos < 0 ) ? url : url.substring(pos+1));
		return fileName.replace(" ", "-");
	}

}
