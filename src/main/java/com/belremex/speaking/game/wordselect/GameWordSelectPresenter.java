/*
 * Holds the state of one word-select round. resetGame loads and shuffles the words and resets the
 * counters; showQuestion builds the choices for the current word; selectAnswer scores an answer
 * and either ends the round or continues it. The video id stays fixed after loadWords, so every
 * reset reloads the same word source.
 */
package com.belremex.speaking.game.wordselect;

import android.content.Context;

import com.belremex.speaking.dto.VocabularyDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Word-select state: each word's meaning is shown with up to four words to choose from. A right
 * choice scores 10 and moves on; the fourth wrong choice loses; answering every word wins.
 */
public class GameWordSelectPresenter {
    /**
     * Three misses are allowed; the fourth ends the game, because the check below is inCorrect >
     * 3.
     */
    private static final int MAX_CAN_INCORECT = 3;
    private static final int NUMBER_OF_CHOICES = 4;
    private final GameWordSelectModel mModel;
    private final GameWordSelectInterface mView;
    /**
     * Kept so that resetGame, including a replay from the end dialog, reloads the same word
     * source.
     */
    private String videoId;
    private List<VocabularyDTO> words = new ArrayList<>();
    private int currentQuestion;
    private int score;
    private int inCorrect;

    GameWordSelectPresenter(Context context, GameWordSelectInterface view) {
        mModel = new GameWordSelectModel(context);
        mView = view;
    }

    void loadWords(String videoId) {
        this.videoId = videoId;
        resetGame();
    }

    void resetGame() {
        words = mModel.getWords(videoId);
        Collections.shuffle(words);
        currentQuestion = 0;
        score = 0;
        inCorrect = 0;
        // A new round reports the full three allowed misses.
        mView.updateStatusGame(score, MAX_CAN_INCORECT);
        showQuestion();
    }

    private void showQuestion() {
        // An empty list wins at once with score 0, as word complete does.
        if (words.isEmpty()) {
            mView.finishGame(true, score, mModel.getHighScore());
            return;
        }
        VocabularyDTO question = words.get(currentQuestion);
        // The correct word goes in first, followed by words of other entries whose text is not
        // already present. Five words with distinct texts give four choices; two give only two.
        List<String> choices = new ArrayList<>();
        choices.add(question.getWord());
        List<VocabularyDTO> others = new ArrayList<>(words);
        // Removes the first entry equal to the question, so the correct word is not offered twice
        // through the same entry.
        others.remove(question);
        Collections.shuffle(others);
        for (int i = 0; i < others.size() && choices.size() < NUMBER_OF_CHOICES; i++) {
            if (!choices.contains(others.get(i).getWord())) {
                choices.add(others.get(i).getWord());
            }
        }
        // The final shuffle stops the correct word from always being first.
        Collections.shuffle(choices);
        mView.updateView(question, choices);
    }

    void selectAnswer(String answer) {
        boolean correct = words.get(currentQuestion).getWord().equals(answer);
        mView.checkAnswerFinish(correct);
        if (correct) {
            score += 10;
            // Only a correct answer advances; after a wrong one the same choices stay on screen.
            currentQuestion++;
        } else {
            inCorrect++;
        }
        // Ends on the last correct answer or on the fourth miss, where inCorrect becomes 4 and
        // exceeds 3.
        if (currentQuestion == words.size() || inCorrect > MAX_CAN_INCORECT) {
            int highScore = Math.max(score, mModel.getHighScore());
            // A score equal to the stored high score is also saved, which leaves the stored value
            // unchanged.
            if (highScore == score) {
                mModel.saveHighScore(highScore);
            }
            // The game counts as won only when every word was answered; with 5 words that is a
            // score of 50.
            mView.finishGame(currentQuestion == words.size(), score, highScore);
        } else {
            // Reports misses still allowed, for example 3 - 1 = 2 after one wrong choice.
            mView.updateStatusGame(score, MAX_CAN_INCORECT - inCorrect);
            if (correct) {
                showQuestion();
            }
        }
    }
}
