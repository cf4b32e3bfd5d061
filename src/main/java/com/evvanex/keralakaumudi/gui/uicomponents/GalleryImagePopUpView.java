/*
 * Shows a themed dialog with one bitmap and the matching news title, taken from two lists that
 * line up by index, starting at `selectedIndex`. The left and right arrows move that index and
 * refresh the image and title. A tap on the image or the back key dismisses the dialog.
 * `KaumudiHomeScreen.POPUP_STATUS` is set true in `onCreate` and set false on both dismiss paths,
 * so that static flag tracks whether this popup is open. After each index change, arrow visibility
 * is recalculated by a `Runnable` posted to the current thread's looper.
 */
package com.evvanex.keralakaumudi.gui.uicomponents;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvanex.keralakaumudi.net.objs.News;
import com.evvanex.keralakaumudi.screens.KaumudiHomeScreen;
import com.evvanex.keralakaumudi.screens.R;
import com.evvanex.keralakaumudi.utils.TypeFaceUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryImagePopUpView extends AlertDialog {
	
	private Context context = null;
	private int height = 0;
	private Button btnArrowLeft = null;
	private Button btnArrowRight = null;
	private ImageView imageView = null;
	private TextView textView = null;
	private ArrayList<Bitmap> bitmapList = null;
	private List<News> homeNewsList = null;
	private int selectedIndex = 0;
	
	/**
	 * `selectedIndex` must be valid in both lists, because `onCreate` reads both without checking
	 * bounds. `height` becomes the image view's height in pixels.
	 */
	public GalleryImagePopUpView(Context context,ArrayList<Bitmap> bitmapList,List<News> homeNewsList,int selectedIndex,int height) {
		super(context,R.style.Theme_Dialog);
		this.context = context;
		this.height = height;
		this.bitmapList = bitmapList;
		this.homeNewsList = homeNewsList;
		this.selectedIndex = selectedIndex;	
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The animation style is written into the attributes object returned by the window before
		// the content view is set.
		WindowManager.LayoutParams params = getWindow().getAttributes(); 
		params.windowAnimations = R.style.DialogAnimation;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.gallery_popup, null);
		btnArrowLeft = (Button)view.findViewById(R.id.btnArrowLeft);
		btnArrowRight = (Button)view.findViewById(R.id.btnArrowRight);
		imageView = (ImageView)view.findViewById(R.id.imageView);
		textView = (TextView)view.findViewById(R.id.textView);
		// The image fills the parent's width at a fixed height. `FIT_XY` then stretches the bitmap
		// to that box without keeping its aspect ratio.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height);
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageBitmap(bitmapList.get(selectedIndex));
		News news = homeNewsList.get(selectedIndex);
		textView.setTextSize(18.0F);
		textView.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);
		textView.setText(news.getNewsTitle());
		btnArrowLeft.setOnClickListener(listenerbtnArrowLeft);
		btnArrowRight.setOnClickListener(listenerbtnArrowRight);
		imageView.setOnClickListener(listenerImageView);
		// A `Handler` created without a looper posts to the current thread, so `showOrHideButtons`
		// runs only after `onCreate` returns.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				showOrHideButtons();
			}
		});
		setContentView(view);
		KaumudiHomeScreen.POPUP_STATUS = true;
	}
	
	/**
	 * The left arrow is hidden on the first item and the right arrow on the last; with a single
	 * item both are hidden. Only `homeNewsList` sets the upper bound, not `bitmapList`.
	 */
	private void showOrHideButtons(){
		if(selectedIndex == 0){
			btnArrowLeft.setVisibility(View.GONE);
		}
		else{
			btnArrowLeft.setVisibility(View.VISIBLE);
		}
		if(selectedIndex == homeNewsList.size()-1){
			btnArrowRight.setVisibility(View.GONE);
		}
		else{
			btnArrowRight.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * One shared `Runnable` is posted by both arrow listeners.
	 */
	private Runnable updateThread = new Runnable(){
		@Override
		public void run() {
			showOrHideButtons();
		}
	};
	
	private View.OnClickListener listenerbtnArrowLeft = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The index is changed before the range checks. If it falls outside either list, the
			// index still moves but the image and title stay as they were. The posted visibility
			// update runs after this listener returns, so it sees the new index.
			selectedIndex--;
			new Handler().post(updateThread);
			if(selectedIndex < homeNewsList.size() && selectedIndex >= 0){
				if(bitmapList.size() > selectedIndex ){
					imageView.setImageBitmap(bitmapList.get(selectedIndex));
					News news = homeNewsList.get(selectedIndex);
					textView.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);
					textView.setText(news.getNewsTitle());
				}
			}
		}
	};
	
	private View.OnClickListener listenerbtnArrowRight = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Example: with 5 news items and 3 bitmaps, moving right from index 2 gives 3. The
			// right arrow stays visible because 3 is not 4, but the image is not replaced.
			selectedIndex++;
			new Handler().post(updateThread);
			if(selectedIndex < homeNewsList.size() && selectedIndex >= 0){
				if(bitmapList.size() > selectedIndex ){
					imageView.setImageBitmap(bitmapList.get(selectedIndex));
					News news = homeNewsList.get(selectedIndex);
					textView.setTypeface(TypeFaceUtils.TYPEFACE_THOOLIKA);
					textView.setText(news.getNewsTitle());
				}
			}
		}
	};
	
	/*
	 * On click listener for the image
	 * When clicked the popup window  should be cancelled.
	 */	
	private View.OnClickListener listenerImageView = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			// The flag is cleared before dismissing, so it is already false when the dialog
			// closes.
			KaumudiHomeScreen.POPUP_STATUS = false;
			GalleryImagePopUpView.this.dismiss();
		}
	};
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key is handled on key release. The event still goes on to the superclass, whose
		// result is returned.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			KaumudiHomeScreen.POPUP_STATUS = false;
			GalleryImagePopUpView.this.dismiss();
		}
		return super.onKeyUp(keyCode, event);
	}
}
