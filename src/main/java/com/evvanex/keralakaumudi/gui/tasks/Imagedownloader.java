/*
 * Fetches one image into a fixed download folder on the background thread. onPostExecute then
 * reads the saved file back and shows it in the given ImageView on the UI thread. The file name is
 * taken from the URL in doInBackground, before startDownloading adds the base address. The file on
 * disk is read whether or not this download worked, so an earlier copy is still shown.
 */
package com.evvanex.keralakaumudi.gui.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;
import com.evvanex.keralakaumudi.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Imagedownloader extends AsyncTask<String, Integer, String> {

	private String imageUrl = null;
	private ImageView imageView =null;
	/**
	 * Folder for saved images; the full file path is this plus imageFileName.
	 */
	private String localFilePath = KaumudiAppSettings.FOLDER_RESOURCE
	+ KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD + "homeimg/"+"/";
	private String imageFileName = null;
	
	
	public Imagedownloader(String downloadUrl,ImageView imageView) {
		imageUrl = downloadUrl;
		this.imageView =imageView;
	}

	@Override
	protected String doInBackground(String... urls) {
		imageFileName = getFileNameFromUrl(imageUrl);
		startDownloading();
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Bitmap bmImg;
		
		FileInputStream fstream = null;
		
		try{
			
			// A missing file or undecodable data leaves the view unchanged, because the exception
			// is swallowed and a null bitmap is not set.
			File file = new File(localFilePath+imageFileName);
			fstream = new FileInputStream(file);

		    if(fstream!=null){
		        bmImg = BitmapFactory.decodeStream(fstream);
		        if(bmImg!=null)
		        imageView.setImageBitmap(bmImg);
		    }
		}
		catch (Exception e) {
			
		}finally{
			if(fstream !=null){
				try{
					fstream.close();
				}catch(Exception e){
					
				}
			}
		}
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	private void startDownloading() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}

		// The value given to the constructor is treated as relative, and a fixed base address is
		// put in front of it.
		imageUrl = "http://news.publisher.example/app_v2/"+imageUrl;
		
		URL url;
		InputStream is = null;
		HttpURLConnection con = null;
		byte[] contentData = null;

		try {
			url = new URL(imageUrl);
			con = (HttpURLConnection) url.openConnection();
			is = con.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			byte arr[] = new byte[1024];
			int iChars = -1;
			// The body is buffered in memory and written in one save, with no check for an
			// existing file.
			while ((iChars = is.read(arr, 0, 1024)) > 0) {
				baos.write(arr, 0, iChars);
			}
			arr = null;
			contentData = baos.toByteArray();
			baos.close();
			if (contentData != null) {
				Log.d("ImageDownloader", localFilePath+imageFileName);
				FileUtils.saveFile(contentData, localFilePath+imageFileName,false, true,false);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				if (con != null)
					con.disconnect();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Uses the same rule as the name for the saved file: the text after the last '/', with spaces
	 * turned into '-'.
	 */
	private String getFileNameFromUrl(String url) {
		String retValue = null;

		int nIndex = url.lastIndexOf('/');
		if (nIndex < 0) {
			retValue = url;
		} else {
			retValue = url.substring(nIndex + 1);
		}

		retValue = retValue.replace(" ", "-");

		return retValue;
	}
}
