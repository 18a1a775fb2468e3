/*
 * Gives the flash card game its data. It loads vocabulary through UserDatabaseHelper, either all
 * bookmarked words or the words of one video, and writes an updated word back. It also reads an
 * integer game state stored under "GAME_WORD_FLASH_CARD" in the "ENGLISH_SPEAKING" private shared
 * preferences.
 */
package com.belremex.speaking.game.wordflashcard;

import android.content.Context;
import android.content.SharedPreferences;

import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.model.UserDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class GameWordFlashCardModel {
    private SharedPreferences sharedPreferences;
    Context context;
    GameWordFlashCardModel(Context context){
        this.context = context;
        sharedPreferences = context.getSharedPreferences("ENGLISH_SPEAKING", Context.MODE_PRIVATE);
    }

    List<VocabularyDTO> getAllBookmarkedWords(){
        List<VocabularyDTO> result = new ArrayList<>();
        List tmp = UserDatabaseHelper.getInstance(context).getAllWordBookmark();
        // Copies the untyped list into a typed one, casting each element; an element that is not a
        // VocabularyDTO throws ClassCastException.
        for(int i = 0; i < tmp.size(); i++)
            result.add((VocabularyDTO) tmp.get(i));
        return result;
    }

    List<VocabularyDTO> getWordsByVideoId(String videoId){
        List<VocabularyDTO> result = new ArrayList<>();
        List tmp = UserDatabaseHelper.getInstance(context).getListWordsByVideoId(videoId);
        for(int i = 0; i < tmp.size(); i++)
            result.add((VocabularyDTO) tmp.get(i));
        return result;
    }

    void updateWord(VocabularyDTO word){
        // Persists the word's current fields, such as a changed status, through the shared
        // database helper.
        UserDatabaseHelper.getInstance(context).updateVocabularyDTO(word);
    }

    int getSavedFlashCardState(){
        // Returns 0 when the key has never been saved.
        return sharedPreferences.getInt("GAME_WORD_FLASH_CARD", 0);
    }
}
