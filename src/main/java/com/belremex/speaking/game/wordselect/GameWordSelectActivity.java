/*
 * Runs a word-select game screen as the passive side of GameWordSelectPresenter. onCreate binds
 * the views, creates the presenter and starts it with the optional video id. From then on the
 * presenter drives the screen through the interface methods: new question, answer sound, score and
 * remaining misses, and the end dialog. List taps and the dialog buttons go back to the presenter
 * or close the screen.
 */
package com.belremex.speaking.game.wordselect;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belremex.speaking.R;
import com.belremex.speaking.dto.VocabularyDTO;
import com.belremex.speaking.utils.dialog.DialogFinishGame;
import com.belremex.speaking.view.BaseActivity;

import java.util.List;

/**
 * Word-select screen: a meaning over the words to choose from. It plays the words of the
 * "video_id" extra, or the bookmarked words without it.
 */
public class GameWordSelectActivity extends BaseActivity implements GameWordSelectInterface,
        AdapterView.OnItemClickListener, DialogFinishGame.OnClickButton {
    private TextView tvMeanWord;
    private TextView tvScore;
    private TextView tvIncorrect;
    private ImageView ivQuizIcon;
    private ArrayAdapter<String> adapter;
    private GameWordSelectPresenter mPresenter;
    private DialogFinishGame dialogFinishGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_word_select);
        tvMeanWord = (TextView) findViewById(R.id.textView);
        tvScore = (TextView) findViewById(R.id.textView4);
        tvIncorrect = (TextView) findViewById(R.id.textView6);
        ivQuizIcon = (ImageView) findViewById(R.id.ivQuizIcon);
        ListView listView = (ListView) findViewById(R.id.listView);
        // A plain string adapter of word texts using item_word_select as the row layout; its rows
        // are replaced on every question.
        adapter = new ArrayAdapter<String>(this, R.layout.item_word_select);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadGameBannerAd();
        // Created after the views are bound, because loadWords calls updateStatusGame and
        // updateView at once.
        mPresenter = new GameWordSelectPresenter(this, this);
        dialogFinishGame = new DialogFinishGame(this, this);
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle and a missing "video_id" both pass null, which makes the model
        // load bookmarked words.
        mPresenter.loadWords(extras != null ? extras.getString("video_id") : null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's word text is passed back, and the presenter compares it with the question's
        // word.
        mPresenter.selectAnswer(adapter.getItem(position));
    }

    @Override
    public void updateView(VocabularyDTO question, List<String> choices) {
        tvMeanWord.setText(question.short_mean);
        adapter.clear();
        adapter.addAll(choices);
    }

    @Override
    public void checkAnswerFinish(boolean correct) {
        // A new MediaPlayer is created for every answer to play the right or wrong sound.
        MediaPlayer.create(this, correct ? R.raw.correct : R.raw.in_correct).start();
    }

    @Override
    public void updateStatusGame(int score, int incorrect) {
        tvScore.setText(String.valueOf(score));
        tvIncorrect.setText(String.valueOf(incorrect));
        // The index is the number of misses still allowed, 3 down to 0, so it stays within these
        // four icons. The presenter reports the fourth miss through finishGame instead, so this
        // method never receives -1.
        int[] icons = {R.drawable.quiz_0, R.drawable.quiz_1, R.drawable.quiz_2, R.drawable.quiz_3};
        ivQuizIcon.setImageResource(icons[incorrect]);
    }

    @Override
    public void finishGame(boolean win, int score, int highScore) {
        // The dialog receives whether the game was won, the final score and the high score to
        // display.
        dialogFinishGame.setContent(win, score, highScore);
        dialogFinishGame.showDialog();
    }

    @Override
    public void onClickNegative() {
        // Declining a new game closes the screen.
        finish();
    }

    @Override
    public void onClickPositive() {
        // A new game reloads the words from the same source that loadWords chose.
        mPresenter.resetGame();
    }
}
