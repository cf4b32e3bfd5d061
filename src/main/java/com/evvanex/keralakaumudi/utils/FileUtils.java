/*
 * Static helpers for whole-file reading and writing, existence checks, deleting files and
 * directory trees, creating folders and copying from assets or other files. Most methods swallow
 * or only log I/O failures, so callers get no error signal; readFile alone propagates IOException.
 */
package com.evvanex.keralakaumudi.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileUtils {

public static byte[] readFile(String completeFilePath) throws IOException
{
	FileInputStream fstream = null;
	try
	{
		File file = new File(completeFilePath);
		fstream = new FileInputStream(file);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int bytesRead=0;
		// Reads 1 KB chunks until -1, buffering the whole file in memory; e.g. a 2500-byte file
		// takes reads of 1024, 1024 and 452 bytes.
		while ((bytesRead = fstream.read(b)) != -1)
		{
		    bos.write(b, 0, bytesRead);
		}
	    return bos.toByteArray();
	}
	finally
	{
		// Runs on both the return and the exception path, so the stream is closed either way.
		if(fstream != null)	fstream.close();
	}
   }

/**
 * Saves file to local file system
 * @param data - Byte array which will be written into file
 * @param completeFilePath - Path of the file
 * @param deleteOnExit - true if file to be deleted on exit
 * @param isImage - true, if the data is written as raw bytes
 * @param detailNews - true, if text data is written in UTF-8, else ISO-8859-1
 */
public static void saveFile(byte[] data , String completeFilePath ,boolean deleteOnExit,boolean isImage,boolean  detailNews)
{
	FileOutputStream fileOutput = null;
	File file = new File(completeFilePath);
	// Only marks the file for deletion when the VM exits; the write below still happens.
	if(deleteOnExit)
		file.deleteOnExit();

	try
	{
		fileOutput = new FileOutputStream(file);
		if (isImage)
		{
			// Write complete data to the file.
			fileOutput.write(data);
			fileOutput.flush();
			fileOutput.close();
		}
		else
		{
			OutputStreamWriter oStreamWriter = null;
			if (detailNews ==true)
				oStreamWriter = new OutputStreamWriter(fileOutput,"UTF-8");
			else
				oStreamWriter = new OutputStreamWriter(fileOutput,"ISO-8859-1");

			// The bytes are decoded with the platform default charset, then re-encoded with the
			// writer's chosen charset.
			oStreamWriter.write(new String(data));
			oStreamWriter.flush();
			oStreamWriter.close();
		}
	}
	catch (FileNotFoundException e)
	{
	} catch (IOException e) {
	} finally {
		// closes the file when a write failed before its own close
		try {
			if (fileOutput != null) fileOutput.close();
		} catch (IOException e) {
		}
	}
}

public static final boolean doesFileExists(String filename)
{
	File file = null;
	// Stays false when the file is missing or when File construction throws, e.g. for a null name.
	boolean bReturn = false;
	try
	{
		file = new File(filename);
		if(file.exists()==true)
			bReturn = true;
		else
			bReturn = false;
		return bReturn;
	}
	catch(Exception e)
	{
		Log.e("FileManipulation","Exception  in  doesFileExists:\t"+e);
	}
	return bReturn;
}

public static final void deleteFile(String filename)
{
	Log.e("FileUtils", "filename = "+ filename);
	File file = null;
	try
	{
		file = new File(filename);
		// If it is a directory, make sure it is empty
        if (file.isDirectory()) {
            // Only direct children are deleted; a non-empty child directory remains, so the
            // directory delete below then has no effect.
            String[] children = file.list();
            for (int i=0; i<children.length; i++) {
                Log.e("FileUtils", "filename  = " + i  + children[i]);
            	 new File(file, children[i]).delete();
            }
        }

		if(file.exists())
			file.delete();
	}
	catch(Exception e)
	{
		Log.e("FileManipulation","Exception in CGlobal::deleteFile");
    }
	return;
}

public static final void deleteFolder(String folderName)
{
	File file = null;
	try
	{
		file = new File(folderName);

		// File.delete removes a directory only when it is empty, so a non-empty folder is left in
		// place.
		if(file.exists())
			file.delete();
	}
	catch(Exception e)
	{
		Log.e("FileManipulation","Exception in CGlobal::deleteFile");
    }
	return;
}


/**
 * Depth first: files are deleted, subdirectories are emptied then removed, and dir itself last; a
 * failed file delete is only logged and leaves its parent non-empty, so that parent's delete fails
 * too.
 */
public static void deleteAllFoldersAndFiles(File dir) {
    Log.e("FileUtils", "DELETE path" + dir.getPath());
    if (dir.isDirectory()) {
        String[] children = dir.list();
        for (int i = 0; i < children.length; i++) {
        		File temp = new File(dir, children[i]);
            if ( temp.isDirectory()) {
                Log.e("FileUtils", "Filename" + temp.getPath());

                deleteAllFoldersAndFiles(temp);
            }else
            {
            		Log.e("FileUtils", "Delete File" + temp.getPath());
                boolean b = temp.delete();
                if(b == false)
                {
                    Log.d("FileUtils", "DELETE FAIL");
                }
            }
        }
        dir.delete();
    }

}


public static final void createFolderIfNotExists(String folderName)
{
	File objFile = null;
	try
	{
		objFile = new File(folderName);
		if(objFile.isDirectory() == false)
		{
			// mkdirs creates every missing parent, e.g. "a/b/c" when only "a" exists.
			objFile.mkdirs();
		}
	}
	catch(Exception e)
	{
		Log.e("FileManipulation","Exception in createFolderIfNotExists: "+ e);
		objFile = new File(folderName);
		if(objFile.isDirectory() == false)
		{
			objFile.mkdirs();
		}
    }
	return;
}

public static final void createFolderWithBasePath(String basePath,String filePath)
{
	// Each segment is appended after "/" and created with a single mkdir, one level per step; e.g.
	// base "/x" with "y/z" creates "/x/y" then "/x/y/z".
	String[] strDirectories = filePath.split("/");
	String strFolderPath = basePath;
	int i =0;
	try
	{
		for( i =0; i < strDirectories.length; i++)
		{
			strFolderPath = strFolderPath + "/"+strDirectories[i];
			File flFolderPath = new File(strFolderPath);
			if(flFolderPath.exists()==false)
			{
				flFolderPath.mkdir();
			}
		}
	}
	catch(Exception e)
	{
		for( i =0; i < strDirectories.length; i++)
		{
			strFolderPath = strFolderPath + "/"+strDirectories[i];
			File flFolderPath = new File(strFolderPath);
			if(flFolderPath.exists()==false)
			{
				flFolderPath.mkdir();
			}
		}
		Log.e("FileManipulation","Exception in createFolderWithBasePath: "+ e);
		return;
    }
}

public static void copyFileFromAsset(Context context,String assetSourceName,String destinationPath)
{
    InputStream inStream = null;
    OutputStream outStream = null;

    try{
        // The destination is destinationPath and the asset name joined directly, so
        // destinationPath needs a trailing separator; an existing file is replaced.
        inStream = context.getAssets().open(assetSourceName);
        File file = new File(destinationPath+assetSourceName);
        if (file.exists())
        	file.delete();
        file.createNewFile();
        outStream = new FileOutputStream(destinationPath+assetSourceName);
        byte[] buffer = new byte[1024];

        int length;
        // Copies in 1 KB blocks until read returns a count that is not positive.
        while ((length = inStream.read(buffer))>0){

            outStream.write(buffer, 0, length);

        }
        outStream.flush();
        outStream.close();
        inStream.close();
    }catch (IOException e){
    }
    finally
    {
    	if(inStream != null)
			try
			{
				inStream.close();
			}
			catch (IOException e)
			{
			}

    	if(outStream != null)
    	{

			try
			{
				outStream.close();
			}
		catch (IOException e)
		{
		}
    	}
    }
}

public static void copyfile(String srFile, String dtFile){
    try{
      File f1 = new File(srFile);
       File f2 = new File(dtFile);
       // Replaces any existing dtFile, then copies in 2 KB blocks; I/O failures are only logged.
       if (f2.exists())
       f2.delete();
       f2.createNewFile();
      InputStream in = new FileInputStream(f1);
         OutputStream out = new FileOutputStream(f2);

         byte[] buf = new byte[2048];
         int len;
         while ((len = in.read(buf)) > 0) {
             out.write(buf, 0, len);
         }
         in.close();
         out.close();
      }
  catch(FileNotFoundException ex){
      Log.e("FileManipulation", "FileNotFoundException "+ex.getMessage());
    }
  catch(IOException e){
      Log.e("FileManipulation", "IOException "+e.getMessage());
    }
}

}
