/*
 * Holds one stored translation row keyed by id, with the source text, its translation and a
 * language code, each starting as an empty string.
 */
package com.belremex.speaking.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "TranslateDTO")
public class TranslateDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(id = true)
	public String id = "";
	@DatabaseField
	public String text = "";
	@DatabaseField
	public String text_trans = "";
	@DatabaseField
	public String lang = "";

}
