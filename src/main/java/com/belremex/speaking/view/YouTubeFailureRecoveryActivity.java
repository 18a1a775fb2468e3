/*
 * Base for activities that host a YouTube player and recover from a failed player start. When the
 * user can fix the failure, the library's error dialog is shown with RECOVERY_DIALOG_REQUEST. Once
 * that dialog returns, onActivityResult initializes the provider from getPlayerProvider again,
 * with this activity as the listener. Other failures only show a toast.
 */
package com.belremex.speaking.view;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.belremex.speaking.R;

/**
 * This activity can be extended to handle recovery from the YouTubePlayer initialization.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {

    private static final int RECOVERY_DIALOG_REQUEST = 1;

    /**
     * Gets the player provider to initialize again after recovery.
     *
     * @return The YouTubePlayer provider
     */
    protected abstract YouTubePlayer.Provider getPlayerProvider();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for this request starts a new initialization; results for other request
        // codes are ignored here.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Recreate player
            getPlayerProvider().initialize(getResources().getString(R.string.youtube_key), this);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // The error_player text is formatted with the failure reason's string form.
            String errorMessage = String.format(
                    getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

}
