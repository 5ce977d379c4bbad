// Stand-in for the Twilio Video SDK (camera device and media service; can't run here): the camera track shown locally and published to a room.
package com.twilio.video;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

import tvi.webrtc.VideoSink;

/** Keeps its capturer, format, enabled state and the sinks it renders into, until released. */
public class LocalVideoTrack {
    private final VideoCapturer capturer;
    private final VideoFormat format;
    private final Set<VideoSink> sinks = new LinkedHashSet<>();
    private boolean enabled;
    private boolean released;

    private LocalVideoTrack(VideoCapturer capturer, VideoFormat format, boolean enabled) {
        this.capturer = capturer;
        this.format = format;
        this.enabled = enabled;
    }

    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer capturer, VideoFormat format) {
        return new LocalVideoTrack(capturer, format, enabled);
    }

    public synchronized void addSink(VideoSink sink) {
        if (!released) {
            sinks.add(sink);
        }
    }

    public synchronized void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    public synchronized void enable(boolean enabled) {
        if (!released) {
            this.enabled = enabled;
        }
    }

    /** Frees the track: it stops rendering to its sinks and stays off. */
    public synchronized void release() {
        released = true;
        enabled = false;
        sinks.clear();
    }
}
