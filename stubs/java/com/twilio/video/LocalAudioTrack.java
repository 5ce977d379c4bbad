// Stand-in for the Twilio Video SDK (camera device and media service; can't run here): the microphone track published to a room.
package com.twilio.video;

import android.content.Context;

public class LocalAudioTrack {
    private boolean enabled;
    private boolean released;

    private LocalAudioTrack(boolean enabled) {
        this.enabled = enabled;
    }

    public static LocalAudioTrack create(Context context, boolean enabled) {
        return new LocalAudioTrack(enabled);
    }

    /** Frees the track; it is off from then on. */
    public synchronized void release() {
        released = true;
        enabled = false;
    }
}
