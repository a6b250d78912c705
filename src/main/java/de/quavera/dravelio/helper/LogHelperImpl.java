/*
 * Implements LogHelper by sending every message to FirebaseCrash.logcat at the matching Android
 * log priority, from DEBUG to ERROR, and by passing reported throwables to FirebaseCrash.report.
 */
package de.quavera.dravelio.helper;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

class LogHelperImpl implements LogHelper {
    @Override
    public void debug(String tag, String message) {
        FirebaseCrash.logcat(Log.DEBUG, tag, message);
    }

    @Override
    public void info(String tag, String message) {
        FirebaseCrash.logcat(Log.INFO, tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        FirebaseCrash.logcat(Log.WARN, tag, message);
    }

    @Override
    public void error(String tag, String message) {
        FirebaseCrash.logcat(Log.ERROR, tag, message);
    }

    @Override
    public void report(Throwable throwable) {
        // Unlike the level methods, this sends the whole throwable rather than a tag and message.
        FirebaseCrash.report(throwable);
    }
}
