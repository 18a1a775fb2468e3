// Stand-in for the YouTube Android Player API's base activity: an Activity whose players pause
// when it goes to the background, as the real ones do.
package com.google.android.youtube.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class YouTubeBaseActivity extends Activity {
    private final List<YouTubePlayer> players = new ArrayList<YouTubePlayer>();

    void addPlayer(YouTubePlayer player) {
        players.add(player);
    }

    @Override
    protected void onPause() {
        for (YouTubePlayer player : players) {
            player.pause();
        }
        super.onPause();
    }
}
