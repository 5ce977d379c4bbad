// Stand-in for Play Core's InstallStatus constants (com.google.android.play:core, not on Maven Central).
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int DOWNLOADING = 2;
    public static final int DOWNLOADED = 11;

    private InstallStatus() {
    }
}
