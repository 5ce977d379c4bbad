// Stand-in for the YouTube Android Player API (com.google.android.youtube.player, a jar not on Maven Central that plays through the YouTube app's service): the player interface and its listeners.
package com.google.android.youtube.player;

/**
 * A player handed out by a Provider once it has initialized. Playback state changes are reported
 * to the PlayerStateChangeListener.
 */
public interface YouTubePlayer {

    /** Loads the video with this id and starts playing it. */
    void loadVideo(String videoId);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void pause();

    void seekToMillis(int milliseconds);

    /** What a player is initialized from (the player fragment). */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum ErrorReason {
        EMPTY_PLAYLIST,
        UNKNOWN
    }
}
