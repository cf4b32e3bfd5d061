/*
 * Downloads a zip archive from a fixed remote base address plus `zipPath` on a background thread,
 * unpacks the entries it recognises into a local download folder under new file names, and reports
 * "success" or "failed" to the `ZipDownloadNotifier`. `doInBackground` opens the stream into the
 * shared `sourceIstream` field and passes it to `unzipTheFile`, which calls `currentProgress` on
 * the notifier from that background thread for each entry. `onPostExecute` then closes that same
 * stream on the UI thread and delivers the result with `downloadCompleted`. The `String` params
 * passed to `execute` are ignored.
 */
package com.evvanex.keralakaumudi.gui.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.evvanex.keralakaumudi.downloader.ZipDownloadNotifier;
import com.evvanex.keralakaumudi.settings.KaumudiAppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class XmlDownloaderTask extends AsyncTask<String, Integer, String> {
	private ZipDownloadNotifier zipDownloadNotifier = null;
	private final String LOG_TAG = "XmlDownloaderTask";
	private InputStream sourceIstream = null;
	private String zipPath	=	null;
	
	public XmlDownloaderTask(ZipDownloadNotifier zipDownloadNotifier , String zipPath){
		this.zipDownloadNotifier = zipDownloadNotifier;
		this.zipPath	=	zipPath;
	}
	@Override
	protected String doInBackground(String... params) {
		try{
			// The archive name is appended to the base as given, with no escaping, so `zipPath`
			// must already be a valid path segment.
			URL url = new URL("http://news.daily-paper.example/app_v3/"+zipPath);
			sourceIstream=url.openStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// a stream that could not be opened is null, and unzipping it fails
		return unzipTheFile(sourceIstream,KaumudiAppSettings.FOLDER_RESOURCE+KaumudiAppSettings.FOLDER_NAME_DATEDOWNLOAD+"xmldown/") ? "success" : "failed";
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	@Override
	protected void onPostExecute(String result) {
		// `ZipInputStream.close` also closes the stream it wraps, so after a successful unzip this
		// repeats that close. After a failure it releases a stream that was left open; any close
		// error is ignored because the result is already decided.
		if(sourceIstream != null){
			try
			{
				sourceIstream.close();
			}	
			catch (Exception e) 
			{
				
			}
		}
		Log.d(LOG_TAG, "Download completed");
		// The notifier gets exactly the string returned by `doInBackground`: "success" or
		// "failed".
		zipDownloadNotifier.downloadCompleted(result);
		super.onPostExecute(result);
	}
	@Override
	protected void onPreExecute() {
		Log.d(LOG_TAG, "Download started");
		super.onPreExecute();
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	/**
	 * Reads entries one by one and writes each recognised one to `IN_strUnzipFilePath` plus its
	 * mapped name, overwriting any earlier file. The path is joined by plain concatenation, so it
	 * must end with a separator and the folder must already exist, or `createNewFile` throws.
	 * Returns true only if the whole archive was read without an exception; files written before a
	 * failure stay on disk.
	 */
	public final boolean unzipTheFile(InputStream	iStream,	String	IN_strUnzipFilePath)	{
		boolean	 bUnzipFlag=false;
		File	objFile=null;	
		try		{
			ZipInputStream	objZipInputStream=new	ZipInputStream(iStream);
			ZipEntry	zeFile=null;
			FileOutputStream	objFileOutStream=null;
			int	iFileReadByteSize=0;
			byte[]	bAryfileData=new byte[1024];
			while((zeFile=objZipInputStream.getNextEntry())!=null){
				// A fixed value of 10 is sent for every entry, including entries that are then
				// skipped, so the notifier sees repeated 10s rather than a growing percentage.
				zipDownloadNotifier.currentProgress(10);
		
				Log.i("unzipTheFile", "ZipEntry\t" + zeFile.getName());

				// Map the known zip entries to local file names; other entries are skipped
				String	strFileName="";
				if(zeFile.getName().equals("androidhome.xml")){
					strFileName	= "Home.xml";
				}
				else if(zeFile.getName().equals("android1.xml")){
					strFileName	= "Latest.xml";
				}
				else if(zeFile.getName().equals("android3.xml")){
					strFileName	= "Kerala.xml";
				}
				else if(zeFile.getName().equals("android4.xml")){
					strFileName	= "Desiyam.xml";
				}
				else if(zeFile.getName().equals("android5.xml")){
					strFileName	= "Videsam.xml";
				}
				else if(zeFile.getName().equals("android6.xml")){
					strFileName	= "Vanijyam.xml";
				}
				else if(zeFile.getName().equals("android7.xml")){
					strFileName	= "Kayikam.xml";
				}
				else if(zeFile.getName().equals("android8.xml")){
					strFileName	= "Carrier.xml";
				}
				else if(zeFile.getName().equals("android13.xml")){
					strFileName	= "Cinema.xml";
				}
				else{
					continue;
				}
				objFile=new File(IN_strUnzipFilePath+strFileName);
				objFile.createNewFile();
				objFileOutStream =	new	FileOutputStream(objFile);
				// `read` returns -1 at the end of the current entry. A 2500-byte entry is copied
				// as 1024, 1024, then 452 bytes, and the next call ends the loop.
				while((iFileReadByteSize	= objZipInputStream.read(bAryfileData, 0, 1024))>=0)	{
					objFileOutStream.write(bAryfileData,	0,	iFileReadByteSize);
				}
				objZipInputStream.closeEntry();
				objFileOutStream.close();
			}
			objZipInputStream.close();
			// Reached only after every entry has been processed, so any exception leaves the flag
			// false.
			bUnzipFlag=true;
		}	catch(Exception	e)	{
			e.printStackTrace();
			Log.w(LOG_TAG,	"Exception in unzipTheFile: "	+	e);
		}
		return	bUnzipFlag;
	}
}
