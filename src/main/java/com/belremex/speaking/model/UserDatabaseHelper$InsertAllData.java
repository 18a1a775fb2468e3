package com.belremex.speaking.model;

import android.os.AsyncTask;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.belremex.speaking.dto.CategoryDTO;
import com.belremex.speaking.dto.ClientGlobalDataDTO;
import com.belremex.speaking.dto.PlaylistDTO;
import com.belremex.speaking.dto.VideoDTO;
import com.belremex.speaking.utils.KunKunLog;

import java.sql.SQLException;

/**
 * Writes downloaded catalogue data off the main thread. On an SQLException it stops partway, keeps
 * the rows already written and reports nothing.
 */
class InsertAllData extends AsyncTask<Void, Void, Void> {
	
	final UserDatabaseHelper helper;
	ClientGlobalDataDTO globalData;

    public InsertAllData(UserDatabaseHelper helper, ClientGlobalDataDTO globalData) {
    	this.helper = helper;
    	this.globalData = globalData;
	}

    protected Void insertAll(Void... params) {
    	
    	try {
    		Dao<CategoryDTO, String> dao = helper.getDao(CategoryDTO.class);
			KunKunLog.e(KunKunLog.LOG_TAG," category insert data "+globalData.getCategories().size());
			if(dao!=null){
				for (int i = 0; i < globalData.getCategories().size(); i++) {
					CategoryDTO categoryDTO = globalData.getCategories().get(i);
					dao.createOrUpdate(categoryDTO);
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
			
			// True-subs videos are stored first. A later entry in getListVideos with the same id
			// then has its playlist appended instead of replacing the stored row.
			Dao<VideoDTO, String> listTrueSubsVideo = helper.getDao(VideoDTO.class);
			if(listTrueSubsVideo!=null){
				for (int i = 0; i < globalData.getListTrueSubs().size(); i++) {
					VideoDTO videoDTO = globalData.getListTrueSubs().get(i);
					listTrueSubsVideo.createOrUpdate(videoDTO);
					KunKunLog.e(KunKunLog.LOG_TAG," video insert data"+videoDTO.title);
				}
			}
			
			Dao<VideoDTO, String> videos = helper.getDao(VideoDTO.class);
			if(videos!=null){
				for (int i = 0; i < globalData.getListVideos().size(); i++) {
					VideoDTO videoDTO = globalData.getListVideos().get(i);
					//Check video exists in database or not.
					if (videos.idExists(videoDTO.videoId)) {
					    // Update video's playlist.
						UpdateBuilder<VideoDTO, String> updateBuilder =  videos.updateBuilder();
						updateBuilder.where().eq("videoId", videoDTO.videoId);
						VideoDTO videoDTOtmp = videos.queryForId(videoDTO.videoId);
						// A video in several playlists keeps all of them joined by ";". For
						// example, a stored "p1" followed by an incoming "p2" becomes "p1;p2".
						updateBuilder.updateColumnValue("playlistId", videoDTOtmp.playlistId + ";" + videoDTO.playlistId);
						updateBuilder.update();
					}else{
						videos.create(videoDTO);
					}
				
					KunKunLog.e(KunKunLog.LOG_TAG," video insert data"+videoDTO.title);
				}
			}
			
			// The file snapshot is taken only after all writes, and only when the data contained
			// categories.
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
     * Does no work beyond the base onPostExecute.
     */
    protected void handlePostExecute(Void param) {
        super.onPostExecute(param);
    }

	@Override
   protected Void doInBackground(Void... params) {
    	return insertAll(params);
   }
    
	@Override
   protected void onPostExecute(Void param) {
		handlePostExecute(param);
	   
   }
	
}
