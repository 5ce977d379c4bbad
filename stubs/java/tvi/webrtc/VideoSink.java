// Stand-in for Twilio Video's WebRTC layer (camera device and media service; can't run here): a place video tracks render to.
package tvi.webrtc;

/** Something a video track renders into (VideoView). No frames are produced without a camera. */
public interface VideoSink {
}
