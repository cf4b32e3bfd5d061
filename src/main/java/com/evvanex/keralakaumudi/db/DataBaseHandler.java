/*
 * Opens the app's SQLite file as one shared helper and reads and writes its archives and settings
 * tables. initializeDBContext must run once with a Context before any getInstance call, which
 * otherwise throws. onCreate and onUpgrade do nothing, so both tables must already exist in the
 * file. Each method opens the database, logs and swallows any exception, and then closes the
 * database before returning. Archive inserts and deletes also set DataKeeper's archive-updated
 * flag.
 */
package com.evvanex.keralakaumudi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evvanex.keralakaumudi.gui.utils.DataKeeper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataBaseHandler extends SQLiteOpenHelper {
	/**
	 * Once this is set, later initializeDBContext calls are ignored, whatever Context they pass.
	 */
	private static DataBaseHandler instance = null;

	public static void initializeDBContext(Context context) {
		if (instance == null) {
			instance = new DataBaseHandler(context);
		}
	}

	public static DataBaseHandler getInstance() {
		if (instance == null) {
			throw new RuntimeException(
					"Database context not initialized yet! call initializeDBContext()");
		}
		return instance;
	}

	/**
	 * The name passed here is an absolute file path. Version 1 together with the empty onUpgrade
	 * means no schema migration ever runs.
	 */
	private DataBaseHandler(Context context) {
		super(context,
				"/data/data/com.evvanex.keralakaumudi.screens/db/kaumudi.sqlite",
				null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns archived items with the highest pk_id first, or null rather than an empty list when
	 * the table is empty or the query fails. Columns are read by position, so indexes 2 to 9 must
	 * match the table's column order, with pk_id at index 9.
	 */
	public List<ArchivedNews> getAllArchivedNews() {
		List<ArchivedNews> list = null;
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
			Cursor cursor = db.rawQuery(
					"select * from archives ORDER BY pk_id DESC", null);
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<ArchivedNews>();
				cursor.moveToFirst();
				do {
					ArchivedNews archivedNews = new ArchivedNews();
					archivedNews.setNewsCategory(cursor.getInt(2));
					archivedNews.setNewsDetailsHtmlUrl(cursor.getString(3));
					archivedNews.setNewsId(cursor.getString(4));
					archivedNews.setNewsImageUrl(cursor.getString(5));
					archivedNews.setNewsSummary(cursor.getString(6));
					archivedNews.setNewsTime(cursor.getString(7));
					archivedNews.setNewsTitle(cursor.getString(8));
					archivedNews.setPkId(cursor.getInt(9));
					list.add(archivedNews);
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		} catch (Exception ex) {
			Log.d("DataBaseHandler",
					"Error loading archives from db" + ex.getMessage());
		}
		if (db != null) {
			db.close();
		}
		return list;
	}

	/**
	 * True when at least one archive row has this news_id; false when no row matches or the query
	 * throws.
	 */
	public boolean isNewsIdArchived(String newsId) {
		boolean b = false;
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
			Cursor cursor = db.rawQuery(
					"select * from archives where news_id=?",
					new String[] { newsId });
			if (cursor != null && cursor.getCount() > 0) {
				b = true;
			}
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
		} catch (Exception ex) {
			Log.d("DataBaseHandler",
					"Error loading archives from db" + ex.getMessage());
		}
		if (db != null) {
			db.close();
		}
		return b;
	}

	/**
	 * Returns true once the delete runs, even if no row matched; it returns false only when the
	 * delete throws.
	 */
	public boolean deleteArchivedNews(String newsId) {
		boolean b = false;
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			db.execSQL("DELETE FROM archives where news_id=?",
					new Object[] { newsId });
			DataKeeper.getInstance().setArchiveUpdated(true);
			b = true;
		} catch (Exception ex) {
			Log.d("DataBaseHandler",
					"Error deleting AppSettings from db" + ex.getMessage());
		}
		if (db != null) {
			db.close();
		}
		return b;
	}

	/**
	 * pk_id is left out so the table supplies it. Fields wrapped in String.valueOf are stored as
	 * the text "null" when unset, while summary and title are bound as they are.
	 */
	public void addToArchive(ArchivedNews archivedNews) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();

			String querry = "INSERT INTO archives(news_category,news_details_url,news_id,news_image_url,news_summary,news_time,news_title) Values (?,?,?,?,?,?,?);";
			Object[] args = new Object[] {
					String.valueOf(archivedNews.getNewsCategory()),
					String.valueOf(archivedNews.getNewsDetailsHtmlUrl()),
					String.valueOf(archivedNews.getNewsId()),
					String.valueOf(archivedNews.getNewsImageUrl()),
					archivedNews.getNewsSummary(),
					String.valueOf(archivedNews.getNewsTime()),
					archivedNews.getNewsTitle() };

			Log.e("DataBaseHandler", " querry = " + querry);
			db.execSQL(querry, args);
			DataKeeper.getInstance().setArchiveUpdated(true);
		} catch (Exception ex) {
			Log.d("DataBaseHandler",
					"Error updating ArchivedNews to db" + ex.getMessage());
		}
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Returns null if the query throws. If the table has no rows, the first getString throws and
	 * is logged, and the AppSettings already created is returned with both fields null.
	 */
	public AppSettings getAppSettings() {
		AppSettings appSettings = null;
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
			Cursor cursor = db.rawQuery(
					"select folder_date,home_modified_time from settings limit 1",
					null);
			if (cursor != null) {
				cursor.moveToFirst();
				appSettings = new AppSettings();
				appSettings.setFolderModifiedDate(cursor.getString(0));
				appSettings.setHomePageModifiedTime(cursor.getString(1));
				cursor.deactivate();
				cursor.close();
			}
		} catch (Exception ex) {
			Log.d("DataBaseHandler",
					"Error loading AppSettings from db" + ex.getMessage());
		}
		if (db != null) {
			db.close();
		}
		return appSettings;
	}

	public void updateAppSettings(AppSettings appSettings) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			// Deleting every row first keeps settings at a single row, which getAppSettings reads
			// with limit 1.
			db.execSQL("DELETE FROM settings");
			// Values bind by column position: folder date, the current time, home modified time,
			// the current time again, and then a literal 0.
			String querry = "INSERT INTO settings Values (?,?,?,?,0);";
			Object[] args = new Object[] {
					String.valueOf(appSettings.getFolderModifiedDate()),
					new Date().toGMTString(),
					String.valueOf(appSettings.getHomePageModifiedTime()),
					new Date().toGMTString() };

			Log.e("DataBaseHandler", " Settings insert  querry = " + querry);
			db.execSQL(querry, args);
		} catch (Exception ex) {
			Log.d("DataBaseHandler",
					"Error updating AppSettings to db" + ex.getMessage());
		}
		if (db != null) {
			db.close();
		}

	}
}
