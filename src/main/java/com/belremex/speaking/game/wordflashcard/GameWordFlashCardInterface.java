/*
 * Defines the view contract that GameWordFlashCardActivity implements to receive the current word
 * and the progress counts.
 */
package com.belremex.speaking.game.wordflashcard;

import com.belremex.speaking.dto.VocabularyDTO;

public interface GameWordFlashCardInterface {
    public void updateStatusGame(int mastered, int reviewing, int learning,int total);
    public void updateView(VocabularyDTO lessonDetail);
}
