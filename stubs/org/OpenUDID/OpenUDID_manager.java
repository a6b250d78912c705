/*
 * Stand-in for the OpenUDID library's OpenUDID_manager (not on Maven Central): an id made once per
 * install, kept in the app's preferences; null until sync has run.
 */
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class OpenUDID_manager {

    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    private static volatile String openUdid;

    private OpenUDID_manager() {
    }

    /**
     * Finishes before returning, unlike the library's sync, which completes in the background.
     */
    public static synchronized void sync(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = preferences.getString(PREF_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(PREF_KEY, id).apply();
        }
        openUdid = id;
    }

    public static String getOpenUDID() {
        return openUdid;
    }
}
