// Stand-in for the Iterable SDK (com.iterable:iterableapi, needs Iterable's service): the user's email, config and push token are kept in memory.
package com.iterable.iterableapi;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

public final class IterableApi {
    private static final String TAG = "IterableApi";
    private static final IterableApi sharedInstance = new IterableApi();

    private IterableConfig config;
    private String email;
    private String pushToken;

    private IterableApi() {
    }

    public static void initialize(Context context, String apiKey, IterableConfig config) {
        synchronized (sharedInstance) {
            sharedInstance.config = config;
        }
    }

    public static IterableApi getInstance() {
        return sharedInstance;
    }

    public synchronized String getEmail() {
        return email;
    }

    /** A new user drops the push registration of the previous one. */
    public synchronized void setEmail(String email) {
        if (this.email == null ? email != null : !this.email.equals(email)) {
            pushToken = null;
        }
        this.email = email;
    }

    /** Registers this device's messaging token for the current user; without a user there is nothing to register. */
    public void registerForPush() {
        final String user = getEmail();
        if (user == null) {
            return;
        }
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            synchronized (IterableApi.this) {
                if (user.equals(email)) {
                    pushToken = token;
                    Log.i(TAG, "push token registered for " + user);
                }
            }
        });
    }
}
