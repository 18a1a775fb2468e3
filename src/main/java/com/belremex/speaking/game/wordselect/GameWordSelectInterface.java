package com.belremex.speaking.game.wordselect;

import com.belremex.speaking.dto.VocabularyDTO;

import java.util.List;

/**
 * Callbacks the word-select presenter uses. The incorrect value is the number of misses still
 * allowed.
 */
public interface GameWordSelectInterface {
    void updateView(VocabularyDTO question, List<String> choices);

    void checkAnswerFinish(boolean correct);

    void updateStatusGame(int score, int incorrect);

    void finishGame(boolean win, int score, int highScore);
}
