/*
 * Stand-in for the Firebase Analytics service, which no registry here serves. It is not the real
 * library: it gives the one member that the app calls, getInstance(Context), and records nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
