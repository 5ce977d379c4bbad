// Stand-in for Play Core's InstallState (com.google.android.play:core, not on Maven Central).
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();

    public abstract long bytesDownloaded();

    public abstract long totalBytesToDownload();
}
