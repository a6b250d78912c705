/*
 * Stand-in for Firebase Crash Reporting's FirebaseCrash (com.google.firebase:firebase-crash, not on
 * Maven Central). logcat writes the line to logcat as the app expects (a null message as "null");
 * report records nothing.
 */
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {

    private FirebaseCrash() {
    }

    public static void logcat(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }

    public static void report(Throwable throwable) {
    }
}
