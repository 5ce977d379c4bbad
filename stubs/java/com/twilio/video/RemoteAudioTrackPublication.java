// Stand-in for the Twilio Video SDK (camera device and media service; can't run here): another participant's published audio track.
package com.twilio.video;

/** Only reported by a connected room, which this stand-in never has. */
public class RemoteAudioTrackPublication {
    RemoteAudioTrackPublication() {
    }
}
