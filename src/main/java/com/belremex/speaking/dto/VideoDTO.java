/*
 * Holds one video stored by ORMLite under videoId, and builds video lists from several JSON
 * layouts plus a single video from a comma-separated line. Each list parser reads items one at a
 * time inside its own try, so an item lacking a required key is left out and the rest are kept.
 * Equality and hashing both use videoId alone, matching the table key.
 */
package com.belremex.speaking.dto;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "VideoDTO")
public class VideoDTO extends BaseSearchDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(id = true)
	public String videoId;
	@DatabaseField
	public String title;
	@DatabaseField
	public String playlistId;
	@DatabaseField
	public String thumbUrl;
	@DatabaseField
	public String description;
	@DatabaseField
	public String time;
	@DatabaseField
	public String length;
	@DatabaseField
	public String level;
	@DatabaseField
	public String viewCount;
	/**
	 * Has no DatabaseField, so it is not stored with the row.
	 */
	public int id;
	@DatabaseField
	public String note;
	@DatabaseField
	public String noti_title;
	@DatabaseField
	public String noti_descript;
	@DatabaseField
	public boolean isFavorite;

	@DatabaseField
	public boolean truesubs;

	/**
	 * Get minute of video
	 * 
	 * @param timeVideo
	 *            : String, e.g. 01:30:00 or 28:02
	 */
	private static int getMinutes(String timeVideo) {
		int minutes = 0;
		if (timeVideo == null) {
			return minutes;
		}
		// Hours count as 60 minutes each: "01:30:00" -> 90 and "28:02" -> 28. Null or any other
		// shape gives 0, and a non-numeric part throws NumberFormatException.
		String[] subTimeVideo = timeVideo.split(":");
		if (subTimeVideo.length == 3) {
			minutes = Integer.parseInt(subTimeVideo[0]) * 60 + Integer.parseInt(subTimeVideo[1]);
		} else if (subTimeVideo.length == 2) {
			minutes = Integer.parseInt(subTimeVideo[0]);
		}
		return minutes;
	}

	/**
	 * videoId, title, thumbUrl, time, viewCount and playlistId are all required; playlistId is
	 * read last, so an item without it is dropped even after its level was worked out.
	 */
	public static List<VideoDTO> parseListVideos(JSONArray jsonItems) {
		List<VideoDTO> listVideoDTO = new ArrayList<VideoDTO>();
		VideoDTO videoDTO = null;
		for (int i = 0; i < jsonItems.length(); i++) {
			try {
				// some videos cannot be converted to a VideoDTO, so each
				// one is parsed inside its own try catch
				JSONObject videoObject = jsonItems.getJSONObject(i);
				videoDTO = new VideoDTO();
				videoDTO.videoId = videoObject.getString("videoId");
				videoDTO.title = videoObject.getString("title");
				videoDTO.thumbUrl = videoObject.getString("thumbUrl");
				videoDTO.time = videoObject.getString("time");
				videoDTO.viewCount = videoObject.getString("viewCount");
				if (videoObject.has("level")) {
					videoDTO.level = videoObject.getString("level");
				}
				// Without a level, one is derived from the minute field: under 4 gives "1", 4 to 9
				// gives "2", 10 or more gives "3". Hours count too, so "01:02:00" gives 62 and
				// level "3".
				if (StringUtil
						.isNullOrEmpty(videoDTO.level)) {
					int minutes = getMinutes(videoDTO.time);
					if (minutes < 4) {
						videoDTO.level = "1";
					} else if (minutes < 10) {
						videoDTO.level = "2";
					} else {
						videoDTO.level = "3";
					}
				}
				videoDTO.playlistId = videoObject.getString("playlistId");
				listVideoDTO.add(videoDTO);
			} catch (JSONException e) {
				System.out.println("Video error " + videoDTO.videoId);
				e.printStackTrace();
			}
		}
		return listVideoDTO;
	}

	/**
	 * Reads a layout where the video id sits under "youtube" and the length under "lengthInText";
	 * level is required here rather than derived, and truesubs is set on every item.
	 */
	public static List<VideoDTO> parseListVideosFromBeelearn(
			JSONArray jsonItems) {
		List<VideoDTO> listVideoDTO = new ArrayList<VideoDTO>();
		for (int i = 0; i < jsonItems.length(); i++) {
			try {
				JSONObject videoObject = jsonItems.getJSONObject(i);
				VideoDTO videoDTO = new VideoDTO();
				videoDTO.videoId = videoObject.getString("youtube");
				videoDTO.title = videoObject.getString("title");
				// Holds the bare video id rather than a built link.
				videoDTO.thumbUrl = videoDTO.videoId;
				videoDTO.time = videoObject.getString("lengthInText");
				videoDTO.viewCount = videoObject.getString("viewCount");
				videoDTO.level = videoObject.getString("level");
				videoDTO.truesubs = true;
				listVideoDTO.add(videoDTO);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listVideoDTO;
	}

	/**
	 * Reads items with nested snippet, contentDetails, statistics and status objects; any missing
	 * one drops the item. time keeps the duration string as given, and level is left unset.
	 */
	public static List<VideoDTO> parseListVideosYtb(JSONArray jsonItems) {
		List<VideoDTO> listVideoDTO = new ArrayList<VideoDTO>();
		VideoDTO videoDTO = null;
		for (int i = 0; i < jsonItems.length(); i++) {
			try {
				// some videos cannot be converted to a VideoDTO, so each
				// one is parsed inside its own try catch
				JSONObject videoObject = jsonItems.getJSONObject(i);
				videoDTO = new VideoDTO();
				videoDTO.videoId = videoObject.getString("id");
				videoDTO.title = videoObject.getJSONObject("snippet").getString(
						"title");
				// take the first available thumbnail size
				JSONObject sampleThumbObject = videoObject.getJSONObject(
						"snippet").getJSONObject("thumbnails");
				// Sizes are tried in the order default, medium, high, standard; if none is present
				// thumbUrl stays null.
				if (sampleThumbObject.has("default")) {
					videoDTO.thumbUrl = sampleThumbObject.getJSONObject(
							"default").getString("url");
				} else if (sampleThumbObject.has("medium")) {
					videoDTO.thumbUrl = sampleThumbObject.getJSONObject(
							"medium").getString("url");
				} else if (sampleThumbObject.has("high")) {
					videoDTO.thumbUrl = sampleThumbObject.getJSONObject("high")
							.getString("url");
				} else if (sampleThumbObject.has("standard")) {
					videoDTO.thumbUrl = sampleThumbObject.getJSONObject(
							"standard").getString("url");
				}
				videoDTO.time = videoObject.getJSONObject("contentDetails")
						.getString("duration");
				videoDTO.viewCount = videoObject.getJSONObject("statistics")
						.getString("viewCount");

				// getString turns a JSON boolean false into "false", so both forms match; such
				// videos are logged and not added.
				if ("false".equals(videoObject.getJSONObject("status").getString(
						"embeddable"))) {
					System.out.println("video title " + videoDTO.title
							+ " has embeddable false");
				} else {
					listVideoDTO.add(videoDTO);
				}

			} catch (JSONException e) {
				System.out.println("Video error " + videoDTO.videoId);
				e.printStackTrace();
			}
		}
		return listVideoDTO;
	}

	/**
	 * Expects at least four comma-separated fields: notification title, notification description,
	 * videoId and title. Fewer fields throw inside the try and give null; fields after the fourth
	 * are ignored, so a comma inside the title cuts it short.
	 */
	public static VideoDTO parseString(String line) {
		VideoDTO videoDTO = null;
		try {
			videoDTO = new VideoDTO();
			String[] fields = line.split(",");
			videoDTO.noti_title = fields[0].trim();
			videoDTO.noti_descript = fields[1].trim();
			videoDTO.videoId = fields[2].trim();
			videoDTO.title = fields[3].trim();
			videoDTO.thumbUrl = KunKunUtils.getLinkThumbYoutube(videoDTO.videoId);
		} catch (Exception e) {
			e.printStackTrace();
			videoDTO = null;
		}
		return videoDTO;
	}

	@Override
	public boolean equals(Object obj) {
		// Two videos are equal when their videoId strings match. Anything that is not a video is
		// not equal.
		if (!(obj instanceof VideoDTO)) {
			return false;
		}
		VideoDTO videoDTO = (VideoDTO) obj;
		return TextUtils.equals(videoDTO.videoId, this.videoId);
	}

	@Override
	public int hashCode() {
		// Hashes only videoId to stay consistent with equals; a null id hashes to 0.
		return videoId == null ? 0 : videoId.hashCode();
	}
}
