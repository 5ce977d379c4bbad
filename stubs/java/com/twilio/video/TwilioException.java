// Stand-in for the Twilio Video SDK (camera device and media service; can't run here): an error reported by a room.
package com.twilio.video;

public class TwilioException extends Exception {
    public TwilioException(String message) {
        super(message);
    }
}
