/*
 * Stand-in for Firebase Analytics: each screen and event, with its params, is written to the log
 * and nowhere else.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "Analytics";
    private static FirebaseAnalytics instance;

    public static final class Param {
        public static final String ITEM_ID = "item_id";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.i(TAG, "screen " + screenName + " (" + activity.getClass().getSimpleName() + ")");
    }

    /**
     * A null params bundle throws here, whereas Firebase Analytics accepts null params.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("event ").append(name);
        for (String key : params.keySet()) {
            text.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i(TAG, text.toString());
    }
}
