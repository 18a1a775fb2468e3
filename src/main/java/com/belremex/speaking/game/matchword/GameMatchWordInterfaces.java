/*
 * Callbacks the matching-game presenter uses to push tiles, score and chances left, sounds and the
 * final result to its screen.
 */
package com.belremex.speaking.game.matchword;

import com.belremex.speaking.dto.ItemGame;

import java.util.List;

public interface GameMatchWordInterfaces {
    void updateRecyclerView();
    void updateStatusGame( int score, int incorrect);

    void  getAllLessonDetail(List<ItemGame> lessonDetails);
    void playAudio(boolean isPlay);
    void finishGame(boolean win, int score, int highscore);
}
