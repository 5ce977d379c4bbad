// Stand-in for Crashlytics' CommonUtils (com.google.firebase:firebase-crashlytics, not on Maven Central): the root check.
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.os.Build;

import java.io.File;

public final class CommonUtils {
    private static final String[] ROOT_FILES = {
            "/system/app/Superuser.apk", "/system/xbin/su", "/system/bin/su"
    };

    private CommonUtils() {
    }

    /** A build signed with test keys, or an su binary / Superuser app on the system partition. */
    public static boolean isRooted(Context context) {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : ROOT_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
