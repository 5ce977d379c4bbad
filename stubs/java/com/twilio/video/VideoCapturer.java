// Stand-in for the Twilio Video SDK (camera device and media service; can't run here): a video source that a local video track captures from.
package com.twilio.video;

public interface VideoCapturer {
}
