/*
 * Holds one vocabulary entry stored by ORMLite under its word, with meanings, audio links, the
 * source video and the learner's result. parseListVocabulary builds entries for one video from
 * JSON. checkCorrect scores an answer against the word through similarity and editDistance,
 * storing the answer and a 0 to 5 star count. A word counts as bookmarked while timeSave holds a
 * positive seconds timestamp, set by bookMarkLesson and cleared by removeBookMark.
 */
package com.belremex.speaking.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belremex.speaking.model.S3DbManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "VocabularyDTO")
public class VocabularyDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key, so saving two entries with the same word keeps a single row.
	 */
	@DatabaseField(id = true)
	private String word = "";

	@DatabaseField
	private String mean = "";

	@DatabaseField
	public String short_mean = "";

	@DatabaseField
	private String example = "";
	@DatabaseField
	public String therasus = "";
	@DatabaseField
	public String pronuncia = "";
	@DatabaseField
	public String image = "";
	@DatabaseField
	public String lang = "";

	@DatabaseField
	private String level = "";
	@DatabaseField
	private String audio = "";
	@DatabaseField
	private String audioSlow = "";
	@DatabaseField
	private String videoId = "";

	@DatabaseField
	private int status;
	@DatabaseField
	private String answers = "";
	@DatabaseField
	private int star;
	@DatabaseField
	private int timeSave;

	public String getAnswers() {
		return answers;
	}

	public String getAudio() {
		return audio;
	}

	public String getAudioSlow() {
		return audioSlow;
	}

	public String getExample() {
		return example;
	}

	public String getLevel() {
		return level;
	}

	public String getMean() {
		return mean;
	}

	public int getStar() {
		return star;
	}

	public int getStatus() {
		return status;
	}

	public int getTimeSave() {
		return timeSave;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getWord() {
		return word;
	}

	public boolean isBookMarkWord() {
		if (timeSave > 0) {
			return true;
		}
		return false;

	}

	/**
	 * "word" and "mean" are required, and "mean" fills short_mean, not mean. The audio link is
	 * built from the word, e.g. "apple" gives serverBase() + "/evideos_mp3/apple.mp3".
	 */
	public static List<VocabularyDTO> parseListVocabulary(
			JSONArray jsonItems, String videoId) {
		List<VocabularyDTO> listVocabularyDTO = new ArrayList<VocabularyDTO>();
		for (int i = 0; i < jsonItems.length(); i++) {
			try {
				JSONObject vocaObject = jsonItems.getJSONObject(i);
				VocabularyDTO vocabularyDTO = new VocabularyDTO();
				vocabularyDTO.videoId = videoId;
				vocabularyDTO.word = vocaObject.getString("word");

				vocabularyDTO.audio = S3DbManager.serverBase() + "/evideos_mp3/"
						+ vocabularyDTO.word + ".mp3";
				vocabularyDTO.short_mean = vocaObject.getString("mean");
				if (vocaObject.has("level")) {
					vocabularyDTO.level = vocaObject.getString("level");
				}

				listVocabularyDTO.add(vocabularyDTO);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return listVocabularyDTO;
	}

	/**
	 * Levenshtein distance after dropping . , ? ! and lowercasing, so "Cat!" against "cut" gives
	 * 1. One row is kept: at step j, dp[j-1] still holds the previous row's diagonal because its
	 * new value (pre) is written one step late, dp[j] holds the cell above, and pre the cell to
	 * the left. After each row the last slot takes pre.
	 */
	private int editDistance(String word1, String word2) {
        word1 = word1.replaceAll("[.,?!]", "");
        word2 = word2.replaceAll("[.,?!]", "");
        word1 = word1.toLowerCase();
        word2 = word2.toLowerCase();
		int len1 = word1.length();
		int len2 = word2.length();

		// a single row of the edit-distance table, reused for every i
		int[] dp = new int[len2 + 1];

		for (int i = 0; i <= len1; i++) {
			int pre = i;
			for (int j = 0; j <= len2; j++) {
				if (i == 0) {
					dp[j] = j;
				} else if (j > 0) {
					int t;
					if (word1.charAt(i - 1) == word2.charAt(j - 1)) {
						t = dp[j - 1];
					} else {
						t = Math.min(Math.min(dp[j - 1], pre), dp[j]) + 1;
					}
					dp[j - 1] = pre;
					pre = t;
				}
			}
			if (i > 0) {
				dp[len2] = pre;
			}
		}
		return dp[len2];
	}

	/**
	 * Returns (L - distance) / L with L the longer raw length, e.g. "cat" and "cut" give (3 - 1) /
	 * 3, about 0.67. Two empty strings give 1.0.
	 */
	private double similarity(String s1, String s2) {
		String longer = s1, shorter = s2;
		if (s1.length() < s2.length()) { // longer should always have greater
											// length
			longer = s2;
			shorter = s1;
		}
		int longerLength = longer.length();
		if (longerLength == 0) {
			return 1.0; /* both strings are zero length */
		}
		return (longerLength - editDistance(longer, shorter))
				/ (double) longerLength;

	}

	public void bookMarkLesson() {
		// Seconds since the epoch, so isBookMarkWord becomes true.
		timeSave = (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * Only the first candidate is scored. The answer is kept when similarity is above 0, and star
	 * is 5 times similarity truncated, so 0.67 gives 3 and an exact match 5. An empty list changes
	 * nothing.
	 */
	public void checkCorrect(List<String> words) {
		String word = this.word;
		if (0 < words.size()) {
			double n = similarity(word, words.get(0));
			if (n > 0)
				answers = words.get(0);
			star = (int) (5 * n);
		}
	}

	public void removeBookMark() {
		timeSave = 0;
	}

	public void setAnswers(String answers) {
		this.answers = answers;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public void setAudioSlow(String audioSlow) {
		this.audioSlow = audioSlow;
	}

	
	public void setExample(String example) {
		this.example = example;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	
	public void setMean(String mean) {
		this.mean = mean;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTimeSave(int timeSave) {
		this.timeSave = timeSave;
	}

	

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setWord(String word) {
		this.word = word;
	}

}
