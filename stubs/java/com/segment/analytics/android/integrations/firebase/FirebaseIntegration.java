// Stand-in for Segment's Firebase integration (com.segment.analytics.android.integrations:firebase, needs Firebase): forwards track calls to the FirebaseAnalytics stand-in.
package com.segment.analytics.android.integrations.firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.segment.analytics.Analytics;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.Integration;
import com.segment.analytics.integrations.TrackPayload;

import java.util.Map;

public class FirebaseIntegration extends Integration<FirebaseAnalytics> {
    private static final String FIREBASE_KEY = "Firebase";
    /** Firebase names: letters, digits and underscores, at most 40 characters. */
    private static final int MAX_NAME_LENGTH = 40;

    public static final Factory FACTORY = new Factory() {
        @Override
        public Integration<?> create(ValueMap settings, Analytics analytics) {
            return new FirebaseIntegration(FirebaseAnalytics.getInstance(analytics.getApplication()));
        }

        @Override
        public String key() {
            return FIREBASE_KEY;
        }
    };

    private final FirebaseAnalytics firebaseAnalytics;

    FirebaseIntegration(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    @Override
    public void track(TrackPayload track) {
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> property : track.properties().entrySet()) {
            String key = firebaseName(property.getKey());
            Object value = property.getValue();
            if (value instanceof Integer || value instanceof Long) {
                params.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                params.putDouble(key, ((Number) value).doubleValue());
            } else if (value != null) {
                params.putString(key, value.toString());
            }
        }
        // This stub only cleans the names, whereas Segment's real Firebase integration also maps
        // spec events such as Order Completed to Firebase's standard events.
        firebaseAnalytics.logEvent(firebaseName(track.event()), params);
    }

    @Override
    public FirebaseAnalytics getUnderlyingInstance() {
        return firebaseAnalytics;
    }

    /** "Order Completed" becomes "Order_Completed". */
    private static String firebaseName(String name) {
        String trimmed = name.trim().replaceAll("[^A-Za-z0-9_]", "_");
        return trimmed.length() > MAX_NAME_LENGTH ? trimmed.substring(0, MAX_NAME_LENGTH) : trimmed;
    }
}
