// Stand-in for the analytics service: no analytics service is reached here,
// so each event is written to the log.
package com.mivorio.dev337735.app728764;

import android.util.Log;

public final class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    private AnalyticsTracker() {
    }

    public static void trackEvent(String category, String action) {
        Log.i(TAG, category + ": " + action);
    }

    public static void trackLabeledEvent(String category, String action, String label) {
        Log.i(TAG, category + ": " + action + " (" + label + ")");
    }
}
