// Stand-in for the LogRocket SDK (com.logrocket:logrocket, needs LogRocket's service): records nothing, logs the identified user.
package com.logrocket.core;

import android.util.Log;

public final class SDK {
    private SDK() {
    }

    public static void identify(String userID) {
        Log.i("LogRocket", "identify " + userID + " (session recording is off)");
    }
}
