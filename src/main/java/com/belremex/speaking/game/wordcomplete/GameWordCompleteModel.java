/*
 * Loads the word-building game's vocabulary from the user database, either all bookmarked words or
 * the words of one video. It also stores the game's high score in shared preferences.
 */
package com.belremex.speaking.game.wordcomplete;

import android.content.Context;
import android.content.SharedPreferences;

import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.model.UserDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class GameWordCompleteModel {
    private Context context;
    private SharedPreferences sharedPreferences;

    GameWordCompleteModel(Context context) {
        this.context = context;
       // Shares the "ENGLISH_SPEAKING" file with the matching game's model; the
       // "GAME_WORD_COMPLETE" key keeps the two high scores apart.
       sharedPreferences = context.getSharedPreferences("ENGLISH_SPEAKING", Context.MODE_PRIVATE);
    }

    List<VocabularyDTO> getAllBookmarkWords() {

        List<VocabularyDTO> allBook = new ArrayList<>();
        /**
         * get list word book mark in database
         */
        List<Object> bookmarks =  UserDatabaseHelper.getInstance(context).getAllWordBookmark();
        for (int i = 0; i < bookmarks.size(); i++) {
            // Casts each stored element to VocabularyDTO; an element of another type would throw
            // ClassCastException.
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
     * Writes unconditionally and synchronously through commit; the presenter compares against
     * getHighScore before calling it.
     */
    void saveHighScore(int score) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("GAME_WORD_COMPLETE", score);
        editor.commit();
    }
    int getHighScore() {
        // Returns 0 until a score has been saved.
        return sharedPreferences.getInt("GAME_WORD_COMPLETE", 0);
    }
}
