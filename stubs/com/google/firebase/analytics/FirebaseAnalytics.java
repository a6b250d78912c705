/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not on Maven Central).
 * The app only hands the type through Dagger; no member of it is called.
 */
package com.google.firebase.analytics;

public final class FirebaseAnalytics {
}
