// Stand-in for the YouTube Android Player API (com.google.android.youtube.player, not on Maven Central): why a player could not be initialized.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    /** The YouTube app, whose service plays the videos, is not installed. */
    SERVICE_MISSING,
    /** The developer key given to initialize is empty. */
    INVALID_DEVELOPER_KEY
}
