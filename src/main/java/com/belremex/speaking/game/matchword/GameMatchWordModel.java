/*
 * Reads the matching game's words from the user database, either all bookmarked words or the words
 * of one video. It also keeps the game's high score in shared preferences.
 */
package com.belremex.speaking.game.matchword;

import android.content.Context;
import android.content.SharedPreferences;

import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.model.UserDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class GameMatchWordModel {
    private Context context;
    private SharedPreferences sharedPreferences;

    GameMatchWordModel(Context context) {
        this.context = context;
        // The "ENGLISH_SPEAKING" file is also opened by the word-complete model, which stores its
        // score under a different key.
        sharedPreferences = context.getSharedPreferences("ENGLISH_SPEAKING", Context.MODE_PRIVATE);
    }

    List<VocabularyDTO> getAllBookmarkWords() {

        List<VocabularyDTO> allBook = new ArrayList<>();
        /**
         * get list word book mark in database
         */
        List<Object> bookmarks =  UserDatabaseHelper.getInstance(context).getAllWordBookmark();
        for (int i = 0; i < bookmarks.size(); i++) {
            // Each stored element is cast to VocabularyDTO; an element of another type would throw
            // ClassCastException here.
            allBook.add((VocabularyDTO) bookmarks.get(i));
        }
        return allBook;
    }

    List<VocabularyDTO> getWordsByVideoId(String videoId) {
        List<VocabularyDTO> listLessonDetails = new ArrayList<>();
        List<Object> storedWords = UserDatabaseHelper.getInstance(context).getListWordsByVideoId(videoId);
        for (int i = 0; i < storedWords.size(); i++) {
            listLessonDetails.add((VocabularyDTO) storedWords.get(i));
        }
        return listLessonDetails;
    }

    /**
     * Overwrites the stored value without comparing, because the presenter calls it only when the
     * new score is higher; commit writes synchronously.
     */
    void saveHighScore(int score) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("HIGH_SCORE", score);
        editor.commit();
    }
    int getHighScore() {
        return sharedPreferences.getInt("HIGH_SCORE", 0);
    }
}
