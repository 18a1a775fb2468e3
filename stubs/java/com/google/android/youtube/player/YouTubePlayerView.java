// Stand-in for the YouTube Android Player API's view: a plain black view; initialize() answers
// with a new player, later on the main thread as the real service does.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                YouTubePlayer player = new YouTubePlayer();
                if (getContext() instanceof YouTubeBaseActivity) {
                    ((YouTubeBaseActivity) getContext()).addPlayer(player);
                }
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }
}
