// Stand-in for the Twilio Video SDK (camera device and media service; can't run here): a video room; with no service to reach, connecting always fails.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * A room being joined. The attempt ends in onConnectFailure, or in onDisconnected if disconnect()
 * comes first; listener calls run on the main thread.
 */
public class Room {
    private enum State { CONNECTING, DISCONNECTED }

    private final String name;
    private final Listener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private State state = State.CONNECTING;

    Room(String name, Listener listener) {
        this.name = name;
        this.listener = listener;
    }

    /** Never connected, so nobody else is in it. */
    public List<RemoteParticipant> getRemoteParticipants() {
        return Collections.emptyList();
    }

    public void disconnect() {
        if (leave()) {
            main.post(() -> listener.onDisconnected(this, null));
        }
    }

    void failToConnect(TwilioException error) {
        if (leave()) {
            main.post(() -> listener.onConnectFailure(this, error));
        }
    }

    private synchronized boolean leave() {
        if (state == State.DISCONNECTED) {
            return false;
        }
        state = State.DISCONNECTED;
        return true;
    }

    @Override
    public String toString() {
        return "Room{" + name + ", " + state + "}";
    }

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException twilioException);

        void onReconnecting(Room room, TwilioException twilioException);

        void onReconnected(Room room);

        void onDisconnected(Room room, TwilioException twilioException);

        void onParticipantConnected(Room room, RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant);

        default void onParticipantReconnecting(Room room, RemoteParticipant remoteParticipant) {
        }

        default void onParticipantReconnected(Room room, RemoteParticipant remoteParticipant) {
        }

        default void onDominantSpeakerChanged(Room room, RemoteParticipant remoteParticipant) {
        }

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);
    }
}
