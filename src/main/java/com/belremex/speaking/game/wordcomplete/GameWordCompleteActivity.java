/*
 * Screen for the word-building game. It shows a word's short meaning and a grid of shuffled tiles,
 * which are single letters, or whole words for a phrase. The player taps the tiles in order to
 * rebuild the answer. Tile taps go to the presenter, which calls back through
 * GameWordCompleteInterface to load each question, report each tap, update the score line and show
 * the end dialog.
 */
package com.belremex.speaking.game.wordcomplete;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belremex.speaking.R;
import com.belremex.speaking.adapter.GameWordCompleteAdapter;
import com.belremex.speaking.adapter.GameWordCompleteAdapter.OnClickListener;
import com.belremex.speaking.dto.ItemWordSelect;
import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.dialog.DialogFinishGame;
import com.belremex.speaking.view.BaseActivity;

import java.util.List;

public class GameWordCompleteActivity extends BaseActivity implements OnClickListener, GameWordCompleteInterface, DialogFinishGame.OnClickButton {
    GridView gridView;
    GameWordCompleteAdapter adapter;
    private TextView tvMeanWord;
    private TextView tvTitleWord;
    private TextView tvScore;
    private TextView tvIncorrect;
    private ImageView ivQuizIcon;
    private GameWordCompletePresenter mPresenter;
    private DialogFinishGame dialogFinishGame;
    /**
     * Whether the current answer is split into word tiles; set by updateView and read when a
     * correct tile is appended.
     */
    private boolean multiWord;

    public void bindingControl() {
        gridView = (GridView) findViewById(R.id.gridview);
        tvMeanWord = (TextView) findViewById(R.id.textView);
        tvScore = (TextView) findViewById(R.id.textView4);
        tvIncorrect = (TextView) findViewById(R.id.textView6);
        ivQuizIcon = (ImageView) findViewById(R.id.ivQuizIcon);
        tvTitleWord = (TextView) findViewById(R.id.textView21);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_wordcomplete);
        bindingControl();
        // The adapter is attached before the presenter loads data, because loading calls
        // updateView, which fills this adapter.
        setupUI();
        loadGameBannerAd();
        //load data
        mPresenter = new GameWordCompletePresenter(this, this);
        dialogFinishGame = new DialogFinishGame(this, this);
        Bundle  extras = getIntent().getExtras();
        // A video id limits the game to that video's words; otherwise bookmarked words are used.
        if (extras!=null && extras.containsKey("video_id")){
            String videoId =extras.getString("video_id");
            mPresenter.loadLessonByVideo(videoId);
        } else{
            mPresenter.loadBookmarkedLessons();
        }
    }

    @Override
    public void onClickItem(int pos) {
        mPresenter.onTileSelected(pos);
    }

    public void setupUI() {
        adapter = new GameWordCompleteAdapter(this);
        gridView.setAdapter(adapter);
    }

    @Override
    public void updateView(VocabularyDTO vocabulary, List<ItemWordSelect> itemWordSelects, boolean multiWord) {
        tvMeanWord.setText(vocabulary.short_mean);
        // Each new question starts with an empty built-up answer.
        tvTitleWord.setText("");
        this.multiWord = multiWord;
        adapter.setItemWordSelects(itemWordSelects, multiWord);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void checkAnswerFinish(boolean correct, String word ) {
        if(correct) {
            // Letter tiles are joined directly and word tiles with a space between them, e.g.
            // "C", "A", "T" reads "CAT" and "A", "LOT" reads "A LOT".
            String space = !multiWord || tvTitleWord.length() == 0 ? "" : " ";
            tvTitleWord.setText(tvTitleWord.getText().toString() + space + word);
        }   else {
            // A wrong tile plays the error sound and leaves the built-up answer as it is.
            playMedia(R.raw.in_correct);
        }
        // Redraws the grid so that a tile the presenter just marked as selected shows its new
        // state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateStatusGame(int score, int incorrect) {
        tvScore.setText(String.valueOf(score));
        tvIncorrect.setText(String.valueOf(incorrect));
        switch (incorrect){
            case 0:
                ivQuizIcon.setImageResource(R.drawable.quiz_0);
                break;
            case 1:
                ivQuizIcon.setImageResource(R.drawable.quiz_1);
                break;
            case 2:
                ivQuizIcon.setImageResource(R.drawable.quiz_2);
                break;
            case 3:
                ivQuizIcon.setImageResource(R.drawable.quiz_3);
                break;
        }
    }

    @Override
    public void finishGame(boolean win, int score, int highscore) {
        dialogFinishGame.setContent(win, score, highscore);
        dialogFinishGame.showDialog();
    }

    public void playMedia(int playId){
        KunKunUtils.playMedia(this, playId);
    }
    @Override
    public void onClickNegative() {
        finish();
    }

    @Override
    public void onClickPositive() {
        // Restarts from the first word of a reshuffled list, with score and mistakes at zero.
        mPresenter.resetGame();
    }

}
