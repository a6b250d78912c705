/*
 * Stand-in for the Instabug SDK's BugReporting (com.instabug.library:instabug, not on Maven
 * Central): no report or feedback screen is shown.
 */
package com.instabug.bug;

public final class BugReporting {

    private BugReporting() {
    }

    public static void show(int type) {
    }
}
