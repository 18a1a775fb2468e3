package com.belremex.speaking.dto;

/**
 * A letter (or a word of a phrase) to tap in the word-complete game, and whether it was tapped.
 */
public class ItemWordSelect {
	private final String character;
	private boolean select;

	public ItemWordSelect(String character) {
		this.character = character;
	}

	public String getChar() {
		return character;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
