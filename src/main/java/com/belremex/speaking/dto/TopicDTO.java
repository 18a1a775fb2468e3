package com.belremex.speaking.dto;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A category of the Beelearn videos, known by its name.
 */
public class TopicDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * One topic per element: an object's "name", or the element itself when it is a string.
	 */
	public static List<TopicDTO> parseListTopics(JSONArray jsonTopics) throws JSONException {
		List<TopicDTO> listTopics = new ArrayList<TopicDTO>();
		for (int i = 0; i < jsonTopics.length(); i++) {
			TopicDTO topicDTO = new TopicDTO();
			Object item = jsonTopics.get(i);
			topicDTO.setName(item instanceof String ? (String) item : jsonTopics.getJSONObject(i).getString("name"));
			listTopics.add(topicDTO);
		}
		return listTopics;
	}
}
