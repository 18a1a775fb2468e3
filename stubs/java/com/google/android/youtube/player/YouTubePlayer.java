// Stand-in for the YouTube Android Player API's player: no picture, only a playback clock.
// loadVideo and play start the clock, pause stops it, seekToMillis sets it; the clock reads
// SystemClock.uptimeMillis so a test can move time. The playback listener hears each change.
package com.google.android.youtube.player;

import android.os.SystemClock;

public class YouTubePlayer {
    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    private PlaybackEventListener listener;
    private long positionMillis;
    private long startedAt = -1;

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        this.listener = listener;
    }

    public void loadVideo(String videoId) {
        loadVideo(videoId, 0);
    }

    public void loadVideo(String videoId, int timeMillis) {
        startedAt = -1;
        positionMillis = timeMillis;
        play();
    }

    public void play() {
        if (startedAt < 0) {
            startedAt = SystemClock.uptimeMillis();
            if (listener != null) {
                listener.onPlaying();
            }
        }
    }

    public void pause() {
        if (startedAt >= 0) {
            positionMillis = getCurrentTimeMillis();
            startedAt = -1;
            if (listener != null) {
                listener.onPaused();
            }
        }
    }

    /**
     * Moves the clock; while playing, the listener hears the seek and playing again, as the real
     * player reports playback resuming after a seek.
     */
    public void seekToMillis(int millis) {
        positionMillis = millis;
        if (listener != null) {
            listener.onSeekTo(millis);
        }
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
            if (listener != null) {
                listener.onPlaying();
            }
        }
    }

    public int getCurrentTimeMillis() {
        long now = startedAt >= 0 ? SystemClock.uptimeMillis() - startedAt : 0;
        return (int) (positionMillis + now);
    }

    public void release() {
        startedAt = -1;
        listener = null;
    }
}
