package com.belremex.speaking.dto.client;

import java.io.Serializable;

/**
 * A row of text: a title, a description under it and the id the row reports when chosen.
 */
public class PlainDataDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public String description;
	public int itemId;

	public PlainDataDTO(String title, String description, int itemId) {
		this.title = title;
		this.description = description;
		this.itemId = itemId;
	}
}
