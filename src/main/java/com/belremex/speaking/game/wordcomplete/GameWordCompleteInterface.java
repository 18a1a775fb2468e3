/*
 * Callbacks the word-building presenter uses to show each question's tiles, report every tap,
 * update score and chances left, and end the game.
 */
package com.belremex.speaking.game.wordcomplete;

import com.belremex.speaking.dto.ItemWordSelect;
import com.belremex.speaking.dto.VocabularyDTO;

import java.util.List;

public interface GameWordCompleteInterface {
    void updateView(VocabularyDTO vocabulary, List<ItemWordSelect> itemWordSelects, boolean multiWord);

    void checkAnswerFinish(boolean correct, String word);

    void updateStatusGame(int score, int incorrect);

    void finishGame(boolean win, int score, int highScore);
}
