/*
 * Holds one playlist row stored by ORMLite under playlistId, and builds playlists from a JSON
 * array. parseListPlayList copies only the keys each item actually has. Equality and hashing both
 * use playlistId alone, matching the table key.
 */
package com.belremex.speaking.dto;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "PlaylistDTO")
public class PlaylistDTO extends BaseSearchDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Primary key of the table; equals and hashCode compare on it too.
	 */
	@DatabaseField(id = true)
	public String playlistId;
	@DatabaseField
	public String title;
	@DatabaseField
	public String description;
	@DatabaseField
	public String viewCount;
	@DatabaseField
	public String itemCount;
	@DatabaseField
	public String thumbUrl;
	@DatabaseField
	public String category;

	/**
	 * Each item is read in its own try, so a non-object entry is skipped and the rest are kept.
	 * Absent keys leave their fields null, and description is never filled from JSON.
	 */
	public static List<PlaylistDTO> parseListPlayList(JSONArray jsonPlayListItems) {
		List<PlaylistDTO> listPlaylistDTO = new ArrayList<PlaylistDTO>();
		for (int i = 0; i < jsonPlayListItems.length(); i++) {
			try {
				JSONObject playListObject = jsonPlayListItems.getJSONObject(i);
				PlaylistDTO playlistDTO = new PlaylistDTO();
				if (playListObject.has("playlistId")) {
					playlistDTO.playlistId = playListObject.getString("playlistId");
				}
				if (playListObject.has("title")) {
					playlistDTO.title = playListObject.getString("title");
				}
				if (playListObject.has("thumbUrl")) {
					playlistDTO.thumbUrl = playListObject.getString("thumbUrl");
				}
				if (playListObject.has("itemCount")) {
					playlistDTO.itemCount = playListObject.getString("itemCount");
				}
				if (playListObject.has("category")) {
					playlistDTO.category = playListObject.getString("category");
				}
				if (playListObject.has("viewCount")) {
					playlistDTO.viewCount = playListObject.getString("viewCount");
				}
				listPlaylistDTO.add(playlistDTO);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listPlaylistDTO;
	}

	@Override
	public boolean equals(Object obj) {
		// Two playlists are equal when their playlistId strings match; all other fields are
		// ignored. Anything that is not a playlist is not equal.
		if (!(obj instanceof PlaylistDTO)) {
			return false;
		}
		PlaylistDTO playlistDTO = (PlaylistDTO) obj;
		return TextUtils.equals(playlistDTO.playlistId, this.playlistId);
	}

	@Override
	public int hashCode() {
		// Hashes only playlistId so it stays consistent with equals; a null id hashes to 0, and
		// two playlists with null ids are equal.
		return playlistId == null ? 0 : playlistId.hashCode();
	}
}
