package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/** Stand-in for the Firebase analytics service, which no reachable registry serves: events go nowhere. */
public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {}

    public static class Param {
        public static final String METHOD = "method";
    }

    public static class Event {
        public static final String LOGIN = "login";
    }
}
