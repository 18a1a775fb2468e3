package com.belremex.speaking.dto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue the server sends: categories, playlists, videos and true-subs videos, and the
 * videos the user marked favourite. The lists are never null.
 */
public class ClientGlobalDataDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<CategoryDTO> categories = new ArrayList<CategoryDTO>();
	private List<PlaylistDTO> playlists = new ArrayList<PlaylistDTO>();
	private List<VideoDTO> listVideos = new ArrayList<VideoDTO>();
	private List<VideoDTO> listTrueSubs = new ArrayList<VideoDTO>();
	private List<VideoDTO> favoriteVideos = new ArrayList<VideoDTO>();

	public List<CategoryDTO> getCategories() {
		return categories;
	}

	public List<PlaylistDTO> getPlaylists() {
		return playlists;
	}

	public List<VideoDTO> getListVideos() {
		return listVideos;
	}

	public List<VideoDTO> getListTrueSubs() {
		return listTrueSubs;
	}

	public void addFavoriteVideo(VideoDTO videoDTO) {
		if (!favoriteVideos.contains(videoDTO)) {
			favoriteVideos.add(videoDTO);
		}
	}

	/**
	 * Reads the arrays "categories" (objects with id and title), "playlists", "videos" and
	 * "truesubs"; an absent array leaves its list empty.
	 */
	public static ClientGlobalDataDTO parseGlobalData(JSONObject jsonObject) throws JSONException {
		ClientGlobalDataDTO data = new ClientGlobalDataDTO();
		JSONArray categories = jsonObject.optJSONArray("categories");
		for (int i = 0; categories != null && i < categories.length(); i++) {
			CategoryDTO category = new CategoryDTO();
			category.id = categories.getJSONObject(i).getString("id");
			category.title = categories.getJSONObject(i).getString("title");
			data.categories.add(category);
		}
		if (jsonObject.has("playlists")) {
			data.playlists = PlaylistDTO.parseListPlayList(jsonObject.getJSONArray("playlists"));
		}
		if (jsonObject.has("videos")) {
			data.listVideos = VideoDTO.parseListVideos(jsonObject.getJSONArray("videos"));
		}
		if (jsonObject.has("truesubs")) {
			data.listTrueSubs = VideoDTO.parseListVideos(jsonObject.getJSONArray("truesubs"));
		}
		return data;
	}
}
