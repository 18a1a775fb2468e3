/*
 * Game logic for the matching round. A load method fills lessonDetails, and randomItemGames turns
 * up to six usable words into twelve shuffled tiles. Each tap goes through selectItem, which keeps
 * at most one pending tile in oldSelect. A correct pair removes both tiles and adds 10 points,
 * while a wrong pair adds a mistake. checkFinishGame then either ends the round or updates the
 * status.
 */
package com.belremex.speaking.game.matchword;

import android.content.Context;

import com.belremex.speaking.dto.ItemGame;
import com.belremex.speaking.dto.VocabularyDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameMatchWordPresenter {
    private GameMatchWordModel mModel;
    private GameMatchWordInterfaces mView;
    /**
     * Index of the tile waiting for its partner, or -1 when no tile is selected.
     */
    private int oldSelect = -1;
    private List<ItemGame> itemGames;
    private List<VocabularyDTO> lessonDetails;
    private static final int MAX_CAN_INCORECT = 3;
    private int score;
    private int inCorrect = 0;
    GameMatchWordPresenter(Context context, GameMatchWordInterfaces view) {
        mModel = new GameMatchWordModel(context);
        this.mView = view;
    }

    void loadBookmarkedLessons() {
       lessonDetails=  mModel.getAllBookmarkWords();
        randomItemGames();
    }

    void loadLessonByVideo(String videoId){
        lessonDetails=  mModel.getWordsByVideoId(videoId);
        randomItemGames();
    }


    void selectItem(int position) {
        // Tapping the pending tile again unselects it and counts as neither a match nor a mistake.
        if (position==oldSelect){
            oldSelect=-1;
            itemGames.get(position).setSelected(false);
        } else {
            if (oldSelect==-1){
                itemGames.get(position).setSelected(true);
                oldSelect = position;
            } else {
                ItemGame one = itemGames.get(oldSelect);
                ItemGame two = itemGames.get(position);
                if (one.checkAnswer(two.getWord())) {
                    score +=10;
                    itemGames.remove(one);
                    itemGames.remove(two);
                    mView.playAudio(true);
                } else {
                    one.setSelected(false);
                    two.setSelected(false);
                    mView.playAudio(false);
                    inCorrect++;
                }
                // Cleared after both outcomes; after a match the list has shrunk, so the old index
                // would point at a different tile.
                oldSelect = -1;
                checkFinishGame();
            }
        }
        mView.updateRecyclerView();
    }

    public void checkFinishGame() {
        // The round ends once every tile is removed, or on the fourth wrong pair, because
        // inCorrect must exceed 3.
        if (itemGames.size()==0||inCorrect>MAX_CAN_INCORECT ){
            boolean isWin = itemGames.size() == 0;
            int highScore = mModel.getHighScore();
            // The stored best is rewritten only when beaten, and the dialog always gets the larger
            // of the two.
            if (highScore <score){
                highScore =score;
                mModel.saveHighScore(highScore);
            }
            mView.finishGame(isWin, score, highScore);
        } else {
            mView.updateStatusGame( score, MAX_CAN_INCORECT-inCorrect);
        }
    }

    public void randomItemGames() {
        itemGames = new ArrayList<>();
        List<ItemGame> listTemp = new ArrayList<>();
        Collections.shuffle(lessonDetails);
        int i = 0;
        int count =1;
        while (i<lessonDetails.size()) {
            String currentWord = lessonDetails.get(i).getWord();
            // Skips any word whose first character that is not an ASCII letter or space is a
            // digit, such as "page 2". Skipped words don't count toward the six-word limit.
            if (currentWord.matches("[a-zA-Z ]*\\d+.*")){
                i++;
                continue;
            }
            VocabularyDTO vocabulary = lessonDetails.get(i);
            listTemp.add(new ItemGame(vocabulary.getWord(),vocabulary.short_mean, true));
            listTemp.add(new ItemGame(vocabulary.short_mean, vocabulary.getWord(), false));
            i++;
            // count is checked after adding, so words 1 to 6 each add a pair and the sixth ends
            // the loop, giving at most 12 tiles.
            if (count>5) break;
            count++;
        }
        // All tiles are shuffled together, so no row is left holding a word beside its meaning.
        Collections.shuffle(listTemp);
        itemGames.addAll(listTemp);
        mView.getAllLessonDetail(itemGames);
    }

    public void resetGame(){
        inCorrect = 0;
        score = 0;
        randomItemGames();
        mView.updateStatusGame( score, MAX_CAN_INCORECT-inCorrect);
    }
}
