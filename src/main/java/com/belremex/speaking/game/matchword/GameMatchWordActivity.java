/*
 * Screen for the matching game: a list of tiles holding words and their meanings, where the player
 * taps two tiles to pair them. Each tap goes straight to the presenter. The presenter changes the
 * tile list and calls back through GameMatchWordInterfaces to refresh the list, score line, sound
 * and end dialog. The dialog's buttons either close the screen or start a new round.
 */
package com.belremex.speaking.game.matchword;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belremex.speaking.R;
import com.belremex.speaking.adapter.GameAdapter;
import com.belremex.speaking.adapter.GameAdapter.OnItemClickListener;
import com.belremex.speaking.dto.ItemGame;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.dialog.DialogFinishGame;
import com.belremex.speaking.view.BaseActivity;

import java.util.List;

public class GameMatchWordActivity extends BaseActivity implements OnItemClickListener, GameMatchWordInterfaces, DialogFinishGame.OnClickButton {
    private ListView listView;
    private GameAdapter gameAdapter;
    private GameMatchWordPresenter mPresenter;
     private TextView tvScore;
     private TextView tvIncorrect;
    private ImageView ivQuizIcon;

    /**
     * Created once in onCreate and reused for every finished round; its buttons call back into
     * onClickNegative and onClickPositive.
     */
    private DialogFinishGame dialogFinishGame;
    private void bindingControl() {
        listView = (ListView) findViewById(R.id.listView);
        tvScore = (TextView) findViewById(R.id.textView4);
        tvIncorrect = (TextView) findViewById(R.id.textView6);
        ivQuizIcon = (ImageView) findViewById(R.id.ivQuizIcon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_matchword);
        bindingControl();
        loadGameBannerAd();
        // The presenter must exist before the load call below, because loading calls
        // getAllLessonDetail straight back on this activity, and that call creates the adapter.
        mPresenter = new GameMatchWordPresenter(this, this);
        dialogFinishGame = new DialogFinishGame(this, this);
        Bundle  extras = getIntent().getExtras();
        if (extras!=null && extras.containsKey("video_id")){
            String videoId =extras.getString("video_id");
            // A video id limits the round to that video's words; otherwise bookmarked words are
            // used.
            mPresenter.loadLessonByVideo(videoId);
        } else{
            mPresenter.loadBookmarkedLessons();
        }
    }

    @Override
    public void onItemClick(int position) {
        mPresenter.selectItem(position);
    }

    @Override
    public void updateRecyclerView() {
        if (gameAdapter!=null){
            gameAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateStatusGame( int score, int incorrect) {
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
    public void getAllLessonDetail(List<ItemGame> lessonDetails) {
        // The presenter keeps editing the list it passed here and then calls updateRecyclerView,
        // so a new adapter is built only when a new list arrives, as on reset.
        gameAdapter = new GameAdapter(this, lessonDetails, this);
        listView.setAdapter(gameAdapter);
    }

    @Override
    public void playAudio(boolean isPlay) {
        if(isPlay){
            playMedia(R.raw.correct);
        }else{
            playMedia(R.raw.in_correct);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The Up button closes the screen, and the event is still passed on to the superclass.
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClickNegative() {
        finish();
    }

    @Override
    public void onClickPositive() {
        // Starts a fresh round with score and mistakes at zero and newly shuffled tiles.
        mPresenter.resetGame();
    }

}
