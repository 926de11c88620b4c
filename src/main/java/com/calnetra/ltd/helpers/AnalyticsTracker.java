package com.calnetra.ltd.helpers;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calnetra.ltd.app.AppInstance;

/**
 * Handles analytics tracking events and timings
 */
public class AnalyticsTracker {

    /* Members */
    private static AnalyticsTracker instance;
    private final FirebaseAnalytics analytics;

    /**
     * Singleton private constructor
     */
    private AnalyticsTracker() {
        // Create an analytics instance
        analytics = FirebaseAnalytics.getInstance(AppInstance.getInstance());
    }

    /**
     * Gets singleton instance of this class
     */
    public static synchronized AnalyticsTracker getInstance() {
        // Created lazily; it reads AppInstance, so the first call must come after
        // Application.onCreate.
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * Set current screen visited
     */
    public void setScreen(Activity activity, String screenName) {
        // A null class override lets Firebase use the activity's class name.
        analytics.setCurrentScreen(activity, screenName, null);
    }

    /**
     * Log a custom event with no attached data
     */
    public void logEvent(String eventKey) {
        logEventWithParams(eventKey, null);
    }

    /**
     * Log a custom event with attached data bundle
     */
    public void logEventWithParams(String eventKey, Bundle params) {
        if (params == null) {
            // Null params become Bundle.EMPTY, so Firebase always receives a non-null bundle.
            params = Bundle.EMPTY;
        }
        analytics.logEvent(eventKey, params);
    }

    /**
     * Logs an event with a single string attached item id
     */
    public void logItemEvent(String eventKey, String itemId) {
        Bundle params = new Bundle();
        // Stored under Firebase's standard ITEM_ID parameter, with itemId passed unchanged.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        logEventWithParams(eventKey, params);
    }
}
