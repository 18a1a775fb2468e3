package com.belremex.speaking.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite table keyed by id. The title holds up to three parts joined by "&&" (see
 * KunKunUtils.getTitleCategory); playlists name their category by this title.
 */
@DatabaseTable(tableName = "CategoryDTO")
public class CategoryDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(id = true)
	public String id;
	@DatabaseField
	public String title;
}
