// Stand-in for the Twilio Video SDK (camera device and media service; can't run here): entry point that joins a room.
package com.twilio.video;

import android.content.Context;

public abstract class Video {
    private Video() {
    }

    /**
     * Starts joining the room named in the options. There is no video service to reach, so the
     * returned room reports a connection failure through the listener.
     */
    public static Room connect(Context context, ConnectOptions connectOptions, Room.Listener listener) {
        Room room = new Room(connectOptions.roomName, listener);
        room.failToConnect(new TwilioException("Unable to connect to room " + connectOptions.roomName
                + ": no video service is reachable"));
        return room;
    }
}
