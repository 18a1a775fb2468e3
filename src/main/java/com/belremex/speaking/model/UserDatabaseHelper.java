/*
 * Keeps the app's OrmLite SQLite database behind one shared helper, handing it out through
 * getInstance and closing it only when close has been called as many times. onCreate makes the
 * five DTO tables, and onUpgrade either rebuilds four of them or just adds missing ones, depending
 * on the stored version. The query methods filter and sort DTO rows, and some wrap them in
 * SectionListItem for sectioned lists. Most of them catch SQLException and return an empty or
 * partial result. insertGlobalData hands a ClientGlobalDataDTO to a background task that upserts
 * categories, playlists and videos, then copies the database file out.
 */
package com.belremex.speaking.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.belremex.speaking.constants.Constants;
import com.belremex.speaking.dto.CategoryDTO;
import com.belremex.speaking.dto.ClientGlobalDataDTO;
import com.belremex.speaking.dto.PlaylistDTO;
import com.belremex.speaking.dto.TranslateDTO;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.sectionedlist.SectionListItem;
import com.belremex.speaking.utils.KunKunLog;
import com.belremex.speaking.utils.KunKunUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import android.os.AsyncTask;

public class UserDatabaseHelper  extends OrmLiteSqliteOpenHelper{
	/**
	 * Joined with DATABASE_NAME only in doesDatabaseExist; the other file methods spell out the
	 * full path themselves.
	 */
	public static final String DATABASE_PATH = "/data/data/com.belremex.speaking/databases/";
	
	/**
	 * A raw handle separate from OrmLite's connection. Only openDatabase sets it and only
	 * closeDataBase closes it.
	 */
	private SQLiteDatabase myDataBase; 
    
 
	
	/**
	 * Guarded by the class lock in getInstance and close; close resets it to null so a later
	 * getInstance builds a fresh helper.
	 */
	private static UserDatabaseHelper instance = null;
	/**
	 * Counts getInstance calls not yet matched by a close.
	 */
	private static final AtomicInteger usageCounter = new AtomicInteger(0);
	
	private static final String DATABASE_NAME = "thv.db";

	// any time you make changes to your database objects, you may have to increase the database version
	private static final int DATABASE_VERSION = 5;
	 
 
	  /**
	   * Copies the live database file byte for byte to Constants.PATH_FOLDER_DATA/databaseName. An
	   * IOException is logged and swallowed, so the caller cannot tell whether the copy exists.
	   */
	  final void copydatabase(String databaseName)
	   {
		     //Open your local db as the input stream
		 	File databaseFile = new File("/data/data/com.belremex.speaking/databases/thv.db");
		     //Open the empty db as the output stream
		 	File copyFile = new File(Constants.PATH_FOLDER_DATA + "/" + databaseName);
		  // Both streams are opened inside the try, so a missing source file or unwritable target
		  // ends up in the catch below.
		  try
		     {
		          InputStream myInput = new FileInputStream(databaseFile);
		          OutputStream myOutput = new FileOutputStream(copyFile);  
		       //transfer bytes from the inputfile to the outputfile
		       byte[] buffer = new byte[1024];
		       int length;
		       // Copies up to 1024 bytes per pass and stops when read reports end of file with -1.
		       while ((length = myInput.read(buffer))>0)
		       {
		         myOutput.write(buffer, 0, length);
		       }

		       //Close the streams
		       myInput.close();
		       myOutput.close();
		       KunKunLog.e(KunKunLog.LOG_TAG,"File is copied successful!");
		   } 
		 catch (IOException e)
		 {
			 e.printStackTrace();		
			 KunKunLog.e(KunKunLog.LOG_TAG,"error  "+e.getMessage());
		 }
	   }
		/**
		 * Every call counts as one user, even when it returns the existing helper. Each caller
		 * must therefore call close exactly once, or the connection either stays open or closes
		 * under other users.
		 */
		public static synchronized UserDatabaseHelper getInstance(Context context) {

			if (instance == null) {
				instance = new UserDatabaseHelper(context);
			}

			usageCounter.incrementAndGet();
			return instance;
		}
		/**
		 * Passing DATABASE_VERSION makes the framework call onCreate for a new file and onUpgrade
		 * when the stored version is lower than 5.
		 */
		private UserDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}


		/**
		 * Drops the category, playlist, video and translate tables, ignoring errors for tables
		 * that are absent, then recreates all five through onCreate. The vocabulary table is not
		 * dropped, so its rows survive. Any failure is rethrown, which aborts the upgrade.
		 */
		private void updateFromVersion3(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
				int newVersion) {
			try {
				Log.i(DatabaseHelper.class.getName(), "onUpgrade");
				TableUtils.dropTable(connectionSource, CategoryDTO.class, true);
				TableUtils.dropTable(connectionSource, PlaylistDTO.class, true);
				TableUtils.dropTable(connectionSource, VideoDTO.class, true);
				TableUtils.dropTable(connectionSource, TranslateDTO.class, true);
			    onCreate(db, connectionSource);
			} catch (Exception e) {
				Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
				throw new RuntimeException(e);
			}
		}
		/**
		 * Keeps every existing table; onCreate only adds the ones that are missing. Errors,
		 * including the RuntimeException onCreate throws, are printed and swallowed, so the
		 * upgrade still completes.
		 */
		private void updateFromVersion4(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
				int newVersion) {
			try {
				onCreate(db, connectionSource);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
			// Versions 1 to 3 fall through to one path. For example, a stored version 2 drops the
			// four tables and rebuilds them, while a stored version 4 only creates missing tables;
			// any other value changes nothing.
			switch (oldVersion) {
			case 1:
			case 2:
			case 3:
				updateFromVersion3(db, connectionSource, oldVersion, newVersion);
				break;
			case 4:
				updateFromVersion4(db, connectionSource, oldVersion, newVersion);
				break;
			default:
				break;
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
			try {
				Log.i(DatabaseHelper.class.getName(), "onCreate");
				
				// createTableIfNotExists lets the upgrade paths call onCreate again without
				// failing on tables that still exist.
				TableUtils.createTableIfNotExists(connectionSource, CategoryDTO.class);
				TableUtils.createTableIfNotExists(connectionSource, PlaylistDTO.class);
				
				TableUtils.createTableIfNotExists(connectionSource, VideoDTO.class);
				TableUtils.createTableIfNotExists(connectionSource, TranslateDTO.class);
				TableUtils.createTableIfNotExists(connectionSource, VocabularyDTO.class);
				
			} catch (SQLException e) {
				Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
				throw new RuntimeException(e);
			}
		}

		/**
		 * Only tests whether the file exists at the fixed path; it does not open the file or check
		 * its contents.
		 */
		public boolean checkDataBase(){
	        boolean databaseExists = false;

	        String myPath = "/data/data/com.belremex.speaking/databases/thv.db";
	        try{             
	            File dbfile = new File(myPath);
	            databaseExists = dbfile.exists();

	        }catch(SQLiteException e){

	        }


	        return databaseExists;
	    }
		public void openDatabase() {
			// Open the database
			String myPath = "/data/data/com.belremex.speaking/databases/thv.db";
			// Opens read-write; SQLiteDatabase.openDatabase throws SQLiteException when the file
			// cannot be opened, for example if it does not exist yet.
			myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		}
		
	       @Override
	    public void close() {
	    	
	    	    // The connection closes and the singleton resets only when the last user releases
	    	    // it. The next getInstance then builds a new helper. Both lock the class.
	    	    synchronized (UserDatabaseHelper.class) {
	    	        // Only the last release closes the connection. For example, two getInstance
	    	        // calls followed by one close take the counter from 2 to 1 and keep it open;
	    	        // the second close reaches 0, closes it and clears the singleton.
	    	        if (usageCounter.decrementAndGet() == 0) {
	    	            super.close();
	    	            instance = null;
	    	        }
	    	    }
	    	}


		/**
		 * Closes both the raw handle and OrmLite's connection directly, without touching
		 * usageCounter or instance.
		 */
		public synchronized void closeDataBase() {
			if (myDataBase != null)
			 myDataBase.close();

			super.close();
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
		
		/**
		 * Each row is inserted or updated by its id on its own, with no transaction. An
		 * SQLException stops the loop, and rows written before it stay.
		 */
		public void insertMultiVocabularyDTO(List<VocabularyDTO> lisVocabularyDTOs){

			try {
				 Dao<VocabularyDTO, String> vocabularyDTODao = getDao(VocabularyDTO.class);
				 for (VocabularyDTO vocabularyDTO : lisVocabularyDTOs) {
					 vocabularyDTODao.createOrUpdate(vocabularyDTO);
				}
				 
			} catch (SQLException e) {
				e.printStackTrace();
			}

			
		   
		}

		/**
		 * Unlike the query methods below, these four getters pass SQLException on to the caller.
		 */
		public Dao<CategoryDTO, String> getCategoryDTODao() throws SQLException {
			return getDao(CategoryDTO.class);
		}

		public Dao<PlaylistDTO, String> getPlaylistDTODao() throws SQLException {
			return getDao(PlaylistDTO.class);
		}

		public Dao<VideoDTO, String> getVideoDTODao() throws SQLException {
			return getDao(VideoDTO.class);
		}

		public Dao<TranslateDTO, String> getTranslateDTODao() throws SQLException {
			return getDao(TranslateDTO.class);
		}


		
		/**
		 * Returns at once; the inserts run on the AsyncTask's background thread.
		 */
		public void insertGlobalData(ClientGlobalDataDTO globalData) {
			
			InsertAllData insertAllData = new InsertAllData(this, globalData);
			insertAllData.execute();
		}

		public boolean doesDatabaseExist(Context context) {
		    File dbFile = context.getDatabasePath(DATABASE_PATH + DATABASE_NAME);
		    return dbFile.exists();
		}

		/**
		 * Removes the file without closing open connections, and the result of delete is not
		 * checked.
		 */
		public void db_delete()
		{
		    File file = new File("/data/data/com.belremex.speaking/databases/thv.db");
		    if(file.exists())
		    {
		        file.delete();
		        System.out.println("delete database file.");
		    }
		}
		
		/** Get all my vocabularies.*/
		public List<Object> getAllWordBookmark(){
			List<Object> list =  new ArrayList<Object>();
	    	try {
	    		// A bookmark is a vocabulary row with timeSave above 0; the rows come newest
	    		// first. The list type lets callers mix other items in.
	    		List<VocabularyDTO> vocabularyDTOs =  getDao(VocabularyDTO.class).queryBuilder().orderBy("timeSave", false).where().gt("timeSave", 0).query();
	    		for (int i = 0; i < vocabularyDTOs.size(); i++) {
	    			list.add(vocabularyDTOs.get(i));
	    		}
			} catch (SQLException e) {
				e.printStackTrace();
			}
	    	return list;
		}
		
		/** Get all words by videoId .*/ 
		public List<Object> getListWordsByVideoId(String videoId){
			List<Object> list =  new ArrayList<Object>();
	    	try {
	    		// Returns every word of the video, bookmarked or not, newest timeSave first.
	    		List<VocabularyDTO> vocabularyDTOs =  getDao(VocabularyDTO.class).queryBuilder().orderBy("timeSave", false).where().eq("videoId", videoId).query();
	    		for (int i = 0; i < vocabularyDTOs.size(); i++) {
	    			list.add(vocabularyDTOs.get(i));
	    		}
			} catch (SQLException e) {
				e.printStackTrace();
			}
	    	return list;
		}

		public boolean isBookmarked(VocabularyDTO vocabularyDTO){
			boolean isBookmarked = false;
	    	try {
	    		// Matches by word alone, not by video, so the word counts as bookmarked if any row
	    		// with that text has timeSave above 0.
	    		List<VocabularyDTO> vocabularyDTOs = getDao(VocabularyDTO.class).queryBuilder().where().eq("word", vocabularyDTO.getWord()).and().gt("timeSave", 0).query();
	    		if(vocabularyDTOs!=null&&vocabularyDTOs.size()>0){
	    			isBookmarked = true;
	    		}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return isBookmarked;
		}
		
		/*** save bookmark logic.*/
		public void saveBookmarVocabularyDTO(VocabularyDTO vocabularyDTO){
			try {
				 // Inserts the row or overwrites the one with the same id, so saving the same word
				 // twice leaves one row.
				 getDao(VocabularyDTO.class).createOrUpdate(vocabularyDTO);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	public void updateVocabularyDTO(VocabularyDTO vocabularyDTO){
		try {
			// update only changes a row already stored under the DTO's id; the count of changed
			// rows is not checked.
			getDao(VocabularyDTO.class).update(vocabularyDTO);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void removeAllBookmark(){
		try {
			UpdateBuilder<VocabularyDTO, String> builder = this.<Dao<VocabularyDTO, String>, VocabularyDTO>getDao(VocabularyDTO.class).updateBuilder();
			// No where clause, so every vocabulary row loses its bookmark. The rows are kept and
			// still appear in getListWordsByVideoId.
			builder.updateColumnValue("timeSave",0).update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	public List<SectionListItem> getListCategories() {
		List<SectionListItem> list = new ArrayList<SectionListItem>();

		List<CategoryDTO> listDTOs = new ArrayList<CategoryDTO>();
		try {
			listDTOs = getCategoryDTODao().queryForAll();
			for (int i = 0; i < listDTOs.size(); i++) {
				CategoryDTO categoryDTO = listDTOs.get(i);
				// The section title comes from getTitleCategory with argument 1;
				// getPlaylistByCategory passes 0 for the same title.
				SectionListItem item = new SectionListItem(categoryDTO, KunKunUtils.getTitleCategory(categoryDTO.title, 1));
				list.add(item);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;

	}
	public List<VideoDTO> getListTrueSubsVideos(int position){
		List<VideoDTO> video_dtos = new ArrayList<VideoDTO>();
		try {
			// Caps the result at ten rows per position, for example 30 rows for position 3. No
			// order is set, so which rows come back is up to SQLite.
			video_dtos = getDao(VideoDTO.class).queryBuilder().limit(Long.valueOf(position*10)).where().eq("truesubs", true).query();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return video_dtos;  
	}


	/** Get all video by playlistId*/
	
	public List<SectionListItem> getPlaylistVideos(PlaylistDTO playlistDTO){
		List<SectionListItem> list = new ArrayList<SectionListItem>();
		List<VideoDTO> listDTOs = new ArrayList<VideoDTO>();
		try {
			// Every item shares the playlist's title as its section header.
			listDTOs = getVideoDTODao().queryBuilder().where().eq("playlistId", playlistDTO.playlistId).query();
			for (int i = 0; i < listDTOs.size(); i++) {
				VideoDTO videoDTO = listDTOs.get(i);
				SectionListItem item = new SectionListItem(videoDTO, playlistDTO.title);
				list.add(item);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<SectionListItem> getPlaylistByCategory(CategoryDTO categoryDTO){
		List<SectionListItem> list = new ArrayList<SectionListItem>();
		List<PlaylistDTO> listDTOs = new ArrayList<PlaylistDTO>();
		try {
			// Playlists are linked to a category by its title, not by an id.
			listDTOs = getPlaylistDTODao().queryBuilder().where().eq("category", categoryDTO.title).query();
			for (int i = 0; i < listDTOs.size(); i++) {
				PlaylistDTO playlistDTO = listDTOs.get(i);
				SectionListItem item = new SectionListItem(playlistDTO, KunKunUtils.getTitleCategory(categoryDTO.title, 0));
				list.add(item);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getSubTrans(String videoId){
		String subTrans = "";
		try {
			// The language comes from the "lang_trans" preference, empty when unset. Only the
			// first matching row's text is used, and the result is an empty string when nothing
			// matches or any exception occurs.
			String lang = (String) KunKunUtils.getValuePreference("lang_trans","");
			List<TranslateDTO> list = getTranslateDTODao().queryBuilder().where().eq("id", videoId).and().eq("lang",lang).query();
			if (list.size() > 0){
				subTrans = list.get(0).text_trans;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return subTrans;
	}

	public List<VocabularyDTO> getListVocabularyDTO(String videoId){
		List<VocabularyDTO> list = new ArrayList<VocabularyDTO>();
		try {
			// Keeps only words whose audio is not empty; in SQL a NULL audio also fails this test,
			// so those rows are left out too.
			list = getDao(VocabularyDTO.class).queryBuilder().where().eq("videoId", videoId).and().ne("audio", "").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}
	

    /**
     * Static, so it holds no hidden reference to an outer instance; the helper comes in explicitly
     * and is used from the background thread.
     */
    static class InsertAllData extends AsyncTask<Void, Void, Void> {
	
    	final UserDatabaseHelper helper;
    	ClientGlobalDataDTO globalData;

        public InsertAllData(UserDatabaseHelper helper, ClientGlobalDataDTO globalData) {
        	this.helper = helper;
        	this.globalData = globalData;
    	}

        /**
         * Writes in order: categories, playlists, true-subs videos, then regular videos. All steps
         * share one try, so the first SQLException skips everything after it, including the file
         * copy.
         */
        protected Void insertAll(Void... params) {
    	
        	try {
        		Dao<CategoryDTO, String> categoryDao = helper.getDao(CategoryDTO.class);
    			KunKunLog.e(KunKunLog.LOG_TAG," category insert data "+globalData.getCategories().size());
    			if(categoryDao!=null){
    				for (int i = 0; i < globalData.getCategories().size(); i++) {
    					CategoryDTO categoryDTO = globalData.getCategories().get(i);
    					categoryDao.createOrUpdate(categoryDTO);
    					KunKunLog.e(KunKunLog.LOG_TAG," category insert data "+categoryDTO.title);
    				}
    			}
			
    			Dao<PlaylistDTO, String> playlistDao = helper.getDao(PlaylistDTO.class);
    			if(playlistDao!=null){
    				for (int i = 0; i < globalData.getPlaylists().size(); i++) {
    					PlaylistDTO playlistDTO = globalData.getPlaylists().get(i);
    					playlistDao.createOrUpdate(playlistDTO);
    					KunKunLog.e(KunKunLog.LOG_TAG," playlist insert data"+playlistDTO.title);
    				}
    			}
			
    			// True-subs videos are upserted whole, overwriting any stored row with the same
    			// id.
    			Dao<VideoDTO, String> trueSubsVideoDao = helper.getDao(VideoDTO.class);
    			if(trueSubsVideoDao!=null){
    				for (int i = 0; i < globalData.getListTrueSubs().size(); i++) {
    					VideoDTO videoDTO = globalData.getListTrueSubs().get(i);
    					trueSubsVideoDao.createOrUpdate(videoDTO);
    					KunKunLog.e(KunKunLog.LOG_TAG," video insert data"+videoDTO.title);
    				}
    			}
			
    			// Regular videos are not overwritten; an existing row only gains the new playlist
    			// id.
    			Dao<VideoDTO, String> videoDao = helper.getDao(VideoDTO.class);
    			if(videoDao!=null){
    				for (int i = 0; i < globalData.getListVideos().size(); i++) {
    					VideoDTO videoDTO = globalData.getListVideos().get(i);
    					//Check video exists in database or not.
    					if (videoDao.idExists(videoDTO.videoId)) {
    					    // Update video's playlist.
    						UpdateBuilder<VideoDTO, String> updateBuilder =  videoDao.updateBuilder();
    						// Limits the update to this video's row.
    						updateBuilder.where().eq("videoId", videoDTO.videoId);
    						VideoDTO storedVideo = videoDao.queryForId(videoDTO.videoId);
    						// A video in several playlists keeps all of them joined by ";". For
    						// example, a stored "p1" followed by an incoming "p2" becomes "p1;p2";
    						// a playlist already stored is not added again.
    						if (!Arrays.asList(storedVideo.playlistId.split(";")).contains(videoDTO.playlistId)) {
    							updateBuilder.updateColumnValue("playlistId", storedVideo.playlistId + ";" + videoDTO.playlistId);
    							updateBuilder.update();
    						}
    					}else{
    						// A video not yet stored is inserted as received.
    						videoDao.create(videoDTO);
    					}
				
    					KunKunLog.e(KunKunLog.LOG_TAG," video insert data"+videoDTO.title);
    				}
    			}
			
    			// The copy runs only when the payload carried at least one category.
    			if(globalData.getCategories().size()>0){
    				helper.copydatabase("speaking.db");
    				KunKunLog.e(KunKunLog.LOG_TAG,"finished updating data to database succussful ");
    			}
			
    		} catch (SQLException e) {
    			e.printStackTrace();
    		}
    	
        	return null;
        }

        /**
         * Only forwards to the base onPostExecute; nothing runs on the main thread after the
         * inserts.
         */
        protected void handlePostExecute(Void param) {
            super.onPostExecute(param);
        }

    	@Override
       protected Void doInBackground(Void... params) {
        	// Runs on the background thread and delegates all the work to insertAll.
        	return insertAll(params);
       }
    
    	@Override
       protected void onPostExecute(Void param) {
    		handlePostExecute(param);
	   
       }
	
    }
}
