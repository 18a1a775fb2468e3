/*
 * Menu screen that starts one of four vocabulary games. Each button click maps the view id to a
 * game activity, passes along the video id this screen was opened with, and counts the launch.
 * onResume turns that count into an interstitial ad once it reaches three. When no video id came
 * in, the games start without one and, as the game screens show, fall back to bookmarked words.
 */
package com.belremex.speaking.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belremex.speaking.R;
import com.belremex.speaking.game.matchword.GameMatchWordActivity;
import com.belremex.speaking.game.wordcomplete.GameWordCompleteActivity;
import com.belremex.speaking.game.wordflashcard.GameWordFlashCardActivity;
import com.belremex.speaking.game.wordselect.GameWordSelectActivity;
import com.belremex.speaking.view.BaseActivity;

public class GameActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Null unless the launching intent carried a "video_id" extra; read once in onCreate.
     */
    String videoId;
    TextView btnWordSelect;
    TextView btnFlashCard;
    TextView btnWordComplete;
    TextView btnMatchWord;
    /**
     * Games launched since the last interstitial; onResume sets it back to zero when the ad is
     * requested.
     */
    private int numDisplayAds;
    /**
     * All four buttons share this activity as listener, so onClick tells them apart by view id.
     */
    private void bindingControl() {
        btnWordSelect = (TextView) findViewById(R.id.btnWordSelect);
        btnWordComplete= (TextView) findViewById(R.id.btnWordComplete);
        btnFlashCard= (TextView) findViewById(R.id.btnFlashCard);
        btnMatchWord= (TextView) findViewById(R.id.btnMatchWord);

        btnWordSelect.setOnClickListener(this);
        btnWordComplete.setOnClickListener(this);
        btnFlashCard.setOnClickListener(this);
        btnMatchWord.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Stays null for any other view id, in which case nothing is started and the counter is
        // left unchanged.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btnWordComplete:
                intent = new Intent(this, GameWordCompleteActivity.class);
                break;
            case R.id.btnFlashCard:
                intent = new Intent(this, GameWordFlashCardActivity.class);
                break;
            case R.id.btnMatchWord:
                intent = new Intent(this, GameMatchWordActivity.class);
                break;
            case R.id.btnWordSelect:
                intent = new Intent(this, GameWordSelectActivity.class);
                break;
            default:
                break;
        }
        if (intent!=null) {
            // The id is forwarded under the same "video_id" key that the game screens look for.
            if (videoId!=null) {
                Bundle bundle = new Bundle();
                bundle.putString("video_id", videoId);
                intent.putExtras(bundle);
            }
            numDisplayAds++;
            startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        bindingControl();
        loadGameBannerAd();
        Bundle  extras = getIntent().getExtras();
        if (extras!=null && extras.containsKey("video_id")){
            videoId =extras.getString("video_id");
        }
    }

    @Override
    protected void onResume() {
        // The count rises by one per launch and is checked on every resume, so an ad follows every
        // third game, or the first resume after it, when two games were launched quickly.
        if (numDisplayAds>=3){
            numDisplayAds = 0;
            loadFBInterestialAd(R.string.general_interstitialid);
        }
      super.onResume();
    }
}
