// Stand-in for the Twilio Video SDK (camera device and media service; can't run here): captures from one camera, chosen by its Camera2 id.
package com.twilio.video;

import android.content.Context;

/** Records which camera it uses; no frames are captured without a camera service. */
public class Camera2Capturer implements VideoCapturer {
    private String cameraId;

    public Camera2Capturer(Context context, String cameraId) {
        this.cameraId = cameraId;
    }

    public synchronized String getCameraId() {
        return cameraId;
    }

    public synchronized void switchCamera(String newCameraId) {
        this.cameraId = newCameraId;
    }
}
