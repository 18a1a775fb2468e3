package com.belremex.speaking.dto;

/**
 * A tile of the match-word board: its text (a word or a meaning) and the text it pairs with.
 */
public class ItemGame {
	private final String word;
	private final String answer;
	public boolean isWord;
	private boolean selected;

	public ItemGame(String word, String answer, boolean isWord) {
		this.word = word;
		this.answer = answer;
		this.isWord = isWord;
	}

	public String getWord() {
		return word;
	}

	/**
	 * Whether the other tile's text is this tile's pair.
	 */
	public boolean checkAnswer(String otherWord) {
		return answer != null && answer.equals(otherWord);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
