// Stand-in for the Twilio Video SDK (camera device and media service; can't run here): the view a video track renders into.
package com.twilio.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import tvi.webrtc.VideoSink;

/** A plain view (no frames arrive here); mirroring flips it horizontally, as for a front camera. */
public class VideoView extends View implements VideoSink {
    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMirror(boolean mirror) {
        setScaleX(mirror ? -1f : 1f);
    }
}
