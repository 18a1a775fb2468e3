/*
 * Connects the word-select presenter to stored data: word lists come from UserDatabaseHelper and
 * the high score from SharedPreferences.
 */
package com.belremex.speaking.game.wordselect;

import android.content.Context;
import android.content.SharedPreferences;

import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.model.UserDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the words and keeps the high score under "GAME_WORD_SELECT" in the shared
 * "ENGLISH_SPEAKING" file.
 */
public class GameWordSelectModel {
    private final Context context;
    private final SharedPreferences sharedPreferences;

    GameWordSelectModel(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("ENGLISH_SPEAKING", Context.MODE_PRIVATE);
    }

    List<VocabularyDTO> getWords(String videoId) {
        List<VocabularyDTO> words = new ArrayList<>();
        // A null id selects every bookmarked word; otherwise only that video's words are loaded.
        List<?> stored = videoId != null ? UserDatabaseHelper.getInstance(context).getListWordsByVideoId(videoId)
                : UserDatabaseHelper.getInstance(context).getAllWordBookmark();
        // Each element is copied into a new list of VocabularyDTO, which the presenter then
        // shuffles.
        for (Object word : stored) {
            words.add((VocabularyDTO) word);
        }
        return words;
    }

    void saveHighScore(int score) {
        // commit writes synchronously before returning.
        sharedPreferences.edit().putInt("GAME_WORD_SELECT", score).commit();
    }

    int getHighScore() {
        // Returns 0 before any score has been saved.
        return sharedPreferences.getInt("GAME_WORD_SELECT", 0);
    }
}
