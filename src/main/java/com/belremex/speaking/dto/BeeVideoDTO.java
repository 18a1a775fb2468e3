package com.belremex.speaking.dto;

import com.belremex.speaking.common.KunKunInfo;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * ORMLite table of beelearn.db: one Beelearn video, keyed by id. level runs 1..3 and length is in
 * seconds.
 */
@DatabaseTable(tableName = "BeeVideoDTO")
public class BeeVideoDTO extends BaseSearchDTO {
	private static final long serialVersionUID = 1L;
	public static final String ASSET_JSON = "beelearn.json";
	@DatabaseField(id = true)
	public int id;
	@DatabaseField
	public String youtube;
	@DatabaseField
	public String title;
	@DatabaseField
	public String view_count;
	@DatabaseField
	public int level;
	@DatabaseField
	public int length;
	@DatabaseField
	public String categoryName;

	/**
	 * The videos listed in the asset ASSET_JSON, a JSON array of objects with this class's
	 * columns. A missing or unreadable asset is reported as an SQLException.
	 */
	public static List<BeeVideoDTO> getJsonFromAssets() throws SQLException {
		List<BeeVideoDTO> listVideos = new ArrayList<BeeVideoDTO>();
		try {
			InputStream in = KunKunInfo.getInstance().getAppContext().getAssets().open(ASSET_JSON);
			JSONArray items = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				BeeVideoDTO video = new BeeVideoDTO();
				video.id = item.getInt("id");
				video.youtube = item.getString("youtube");
				video.title = item.getString("title");
				video.view_count = item.optString("view_count");
				video.level = item.optInt("level", 1);
				video.length = item.optInt("length");
				video.categoryName = item.getString("categoryName");
				listVideos.add(video);
			}
		} catch (Exception e) {
			throw new SQLException("cannot read " + ASSET_JSON, e);
		}
		return listVideos;
	}
}
