// Stand-in for the Twilio Video SDK (camera device and media service; can't run here): a capture size in pixels.
package com.twilio.video;

public class VideoDimensions {
    public final int width;
    public final int height;

    public VideoDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
