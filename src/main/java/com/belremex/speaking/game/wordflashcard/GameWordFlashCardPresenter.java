package com.belremex.speaking.game.wordflashcard;

import android.content.Context;

import com.belremex.speaking.dto.VocabularyDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Flash card state. "Know" moves the shown word up, learning to reviewing to mastered; "Don't
 * know" sends it back to learning. Each answer is saved and the next word shown, round the list.
 */
public class GameWordFlashCardPresenter {
    public static final int STATUS_MASTERED = 1;
    public static final int STATUS_LEARNING = 2;
    public static final int STATUS_REVIEWING = 3;
    private final GameWordFlashCardModel mModel;
    private final GameWordFlashCardInterface mView;
    private List<VocabularyDTO> words = new ArrayList<>();
    private int currentWord;

    GameWordFlashCardPresenter(Context context, GameWordFlashCardInterface view) {
        mModel = new GameWordFlashCardModel(context);
        mView = view;
    }

    void loadWordsByVideoId(String videoId) {
        words = mModel.getWordsByVideoId(videoId);
        showCurrentWord();
    }

    void loadAllBookmarkedWords() {
        words = mModel.getAllBookmarkedWords();
        showCurrentWord();
    }

    void answerWord(boolean isKnown) {
        if (words.isEmpty()) {
            return;
        }
        VocabularyDTO word = words.get(currentWord);
        if (!isKnown) {
            word.setStatus(STATUS_LEARNING);
        } else if (word.getStatus() == STATUS_REVIEWING || word.getStatus() == STATUS_MASTERED) {
            word.setStatus(STATUS_MASTERED);
        } else {
            word.setStatus(STATUS_REVIEWING);
        }
        mModel.updateWord(word);
        currentWord = (currentWord + 1) % words.size();
        showCurrentWord();
    }

    /**
     * Counts the words of each status (a word never answered is learning) and shows the current
     * word. The total is at least 1, so the bars never divide by 0.
     */
    private void showCurrentWord() {
        int mastered = 0;
        int reviewing = 0;
        for (VocabularyDTO word : words) {
            if (word.getStatus() == STATUS_MASTERED) {
                mastered++;
            } else if (word.getStatus() == STATUS_REVIEWING) {
                reviewing++;
            }
        }
        mView.updateStatusGame(mastered, reviewing, words.size() - mastered - reviewing, Math.max(words.size(), 1));
        if (!words.isEmpty()) {
            mView.updateView(words.get(currentWord));
        }
    }
}
