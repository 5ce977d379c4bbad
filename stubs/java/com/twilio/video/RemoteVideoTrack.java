// Stand-in for the Twilio Video SDK (camera device and media service; can't run here): a video track of another participant.
package com.twilio.video;

import java.util.LinkedHashSet;
import java.util.Set;

import tvi.webrtc.VideoSink;

/** Only reported by a connected room, which this stand-in never has; keeps the sinks it renders into. */
public class RemoteVideoTrack {
    private final Set<VideoSink> sinks = new LinkedHashSet<>();

    RemoteVideoTrack() {
    }

    public synchronized void addSink(VideoSink sink) {
        sinks.add(sink);
    }

    public synchronized void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }
}
