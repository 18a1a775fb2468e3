/*
 * Keeps one MediaPlayer behind a lazily created shared instance and replaces it for each new url,
 * so starting a sound cuts off the one before it.
 */
package com.belremex.speaking.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one remote audio file at a time.
 */
public class HandleAudio {
    private static HandleAudio ins;
    private MediaPlayer mediaPlayer;

    public static HandleAudio getIns() {
        if (ins == null) {
            ins = new HandleAudio();
        }
        return ins;
    }

    /**
     * Stops what plays now and plays the url; listener (may be null) hears the end.
     */
    public void playMedia(String url, MediaPlayer.OnCompletionListener listener) {
        try {
            if (mediaPlayer != null) {
                // The old player is released before the new one is built, so only one stream plays
                // at a time.
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Prepares in the background and starts playback in onPrepared, so this call returns
            // before any sound begins.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad url or a setup failure is only logged; nothing plays.
            KunKunLog.e("HandleAudio", "cannot play " + url + ": " + e);
        }
    }
}
