// Stand-in for YouTubePlayerFragmentX, an AndroidX port of the YouTube Android Player API's YouTubePlayerSupportFragment (com.google.android.youtube.player, not on Maven Central).
package com.google.android.youtube.player;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that hosts a YouTube player. The real player runs inside the YouTube app's service,
 * so initialize() fails with SERVICE_MISSING when that app is not installed, and with
 * INVALID_DEVELOPER_KEY for an empty key. Otherwise it hands out a player that keeps the
 * playback state (video, playing, position) and reports it to its listener; this stand-in shows
 * the loaded video's id instead of decoding the video. Listeners are called on the main thread
 * after initialize() returns, as the service answers asynchronously.
 */
public class YouTubePlayerFragmentX extends Fragment implements YouTubePlayer.Provider {
    static final String YOUTUBE_APP_PACKAGE = "com.google.android.youtube";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView videoView;
    private Player player;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        videoView = new TextView(inflater.getContext());
        videoView.setGravity(Gravity.CENTER);
        root.addView(videoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (player != null) {
            player.show();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        videoView = null;
        super.onDestroyView();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        final YouTubeInitializationResult failure;
        if (developerKey == null || developerKey.isEmpty()) {
            failure = YouTubeInitializationResult.INVALID_DEVELOPER_KEY;
        } else if (!isYouTubeAppInstalled()) {
            failure = YouTubeInitializationResult.SERVICE_MISSING;
        } else {
            failure = null;
        }
        final boolean wasRestored = player != null;
        if (player == null && failure == null) {
            player = new Player();
        }
        mainHandler.post(() -> {
            if (failure != null) {
                listener.onInitializationFailure(this, failure);
            } else {
                listener.onInitializationSuccess(this, player, wasRestored);
            }
        });
    }

    private boolean isYouTubeAppInstalled() {
        try {
            requireContext().getPackageManager().getPackageInfo(YOUTUBE_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private final class Player implements YouTubePlayer {
        private YouTubePlayer.PlayerStateChangeListener listener;
        private String videoId;
        private boolean playing;
        private int positionMillis;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            this.positionMillis = 0;
            this.playing = false;
            show();
            if (listener == null) {
                this.playing = true;
                return;
            }
            if (videoId == null || videoId.isEmpty()) {
                listener.onError(YouTubePlayer.ErrorReason.EMPTY_PLAYLIST);
                return;
            }
            listener.onLoading();
            listener.onLoaded(videoId);
            this.playing = true;
            listener.onVideoStarted();
        }

        @Override
        public void setPlayerStateChangeListener(YouTubePlayer.PlayerStateChangeListener listener) {
            this.listener = listener;
            // A video loaded before the listener was set is reported as started now.
            if (listener != null && playing && videoId != null) {
                listener.onLoaded(videoId);
                listener.onVideoStarted();
            }
        }

        @Override
        public void pause() {
            playing = false;
            show();
        }

        @Override
        public void seekToMillis(int milliseconds) {
            positionMillis = Math.max(0, milliseconds);
            show();
        }

        void show() {
            if (videoView != null) {
                videoView.setText(videoId == null ? "" : "YouTube " + videoId
                        + (playing ? " \u25B6 " : " \u23F8 ") + positionMillis / 1000 + "s");
            }
        }
    }
}
