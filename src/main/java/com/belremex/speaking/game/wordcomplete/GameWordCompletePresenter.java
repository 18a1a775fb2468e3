/*
 * Game logic for the word-building game. After a load method shuffles lessonDetails, nextQuestion
 * walks through it and turns each usable word into shuffled tiles for the view. onTileSelected
 * checks each tap against the next expected piece of the answer. Completing a word adds 10 points
 * and moves on. Running out of words wins and a fourth wrong tap on one word loses; both outcomes
 * save a beaten high score.
 */
package com.belremex.speaking.game.wordcomplete;

import android.content.Context;

import com.belremex.speaking.R;
import com.belremex.speaking.dto.ItemWordSelect;
import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.utils.KunKunUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameWordCompletePresenter {
    private GameWordCompleteInterface mView;
    private GameWordCompleteModel mModel;
    private List<ItemWordSelect> currentItemWordSelect;
    private String currentAnswer;
    private Context context;
    /**
     * Starts at -1 because nextQuestion increments before reading, so the first question is index
     * 0.
     */
    private int currentQuestion = -1;
    private List<VocabularyDTO> lessonDetails;
    private int currentSelectAnswer = 0;
    private int score;
    private static final int MAX_CAN_INCORRECT = 3;
    private int inCorrect = 0;

    GameWordCompletePresenter(Context context, GameWordCompleteInterface mView) {
        this.context = context;
        this.mModel = new GameWordCompleteModel(context);
        this.mView = mView;
    }

    void loadBookmarkedLessons() {
        lessonDetails = mModel.getAllBookmarkWords();
        Collections.shuffle(lessonDetails);
        nextQuestion();
    }

    void onTileSelected(int pos) {
        // Phrases are checked word by word and single words letter by letter. For example, "GOOD
        // BYE" expects "GOOD" then "BYE", and "DOG" expects "D", "O", "G". Any tile with equal
        // text is accepted, so in "BOOK" either O tile fits.
        String[] parts = currentAnswer.trim().split(" ");
        String answer ;
        if (parts.length >1) {
            answer = parts[currentSelectAnswer];
        } else {
            answer = String.valueOf(currentAnswer.charAt(currentSelectAnswer));
        }

        if (currentItemWordSelect.get(pos).getChar().equals(answer)) {
            currentItemWordSelect.get(pos).setSelect(true);
            mView.checkAnswerFinish(true, currentItemWordSelect.get(pos).getChar());
            ++this.currentSelectAnswer;
        } else {
            ++this.inCorrect;
            mView.checkAnswerFinish(false, currentItemWordSelect.get(pos).getChar());
        }

        // The tile count equals the number of pieces, so this holds once every piece has been
        // placed.
        if (this.currentSelectAnswer == currentItemWordSelect.size()) {
            score+=10 ;
            // Mistakes are counted per word, so the limit starts again with each new question.
            inCorrect=0;
            //next question
             nextQuestion();
            KunKunUtils.playMedia(context, R.raw.correct);
        }
        // Ends on the fourth wrong tap, since the count must exceed 3. After the last word,
        // nextQuestion has already shown the win dialog, and the status line is still refreshed
        // here.
        if (inCorrect >MAX_CAN_INCORRECT) {
            int highScore = mModel.getHighScore();
            if (highScore < score) {
                highScore = score;
                mModel.saveHighScore(highScore);
            }
            mView.finishGame( false, score, highScore);
        } else {
            mView.updateStatusGame(score, MAX_CAN_INCORRECT-inCorrect);
        }
    }

    void loadLessonByVideo(String videoId) {
        lessonDetails = mModel.getWordsByVideoId(videoId);
        Collections.shuffle(lessonDetails);
        nextQuestion();
    }

    void nextQuestion() {
        currentSelectAnswer = 0;
        currentItemWordSelect = new ArrayList<>();
        do {
            currentQuestion++;
            // Running past the end leaves currentQuestion equal to the list size, which the check
            // below treats as out of words. Words with a digit after a leading run of letters and
            // spaces are skipped.
            if (currentQuestion == lessonDetails.size()) {
                break;
            }
        } while (lessonDetails.get(currentQuestion).getWord().matches("[a-zA-Z ]*\\d+.*"));

        if (currentQuestion < lessonDetails.size()) {
            currentAnswer = lessonDetails.get(currentQuestion).getWord().toUpperCase();
            String[] result = currentAnswer.trim().split(" ");
            if (result.length >1) {
                for (int i = 0; i < result.length; i++) {
                    currentItemWordSelect.add(new ItemWordSelect(result[i]));
                }
            } else {
                for (int i = 0; i < currentAnswer.length(); i++) {
                    currentItemWordSelect.add(new ItemWordSelect(String.valueOf(currentAnswer.charAt(i))));
                }
            }
            boolean isMultiWord = result.length >1;
            Collections.shuffle(currentItemWordSelect);
            mView.updateView(lessonDetails.get(currentQuestion), this.currentItemWordSelect,isMultiWord);
        } else {
            int highScore = mModel.getHighScore();
            if (highScore < score) {
                highScore = score;
                mModel.saveHighScore(highScore);
            }
            mView.finishGame( true, score, highScore);
        }
    }

    void resetGame() {
        inCorrect = 0;
        score = 0;
        currentQuestion = -1;
        // The reset status is shown before nextQuestion, which may itself end the game at once if
        // no usable word is left.
        mView.updateStatusGame(score, MAX_CAN_INCORRECT - inCorrect);
        Collections.shuffle(lessonDetails);
        nextQuestion();
    }
}
