package com.belremex.speaking.dto;

import java.io.Serializable;

/**
 * What the search list shows and filters on: the text matched (filterString) and the kind of row
 * (typeDTO 1 is a playlist).
 */
public class BaseSearchDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String filterString;
	public int typeDTO;
}
