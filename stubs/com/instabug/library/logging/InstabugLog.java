/*
 * Stand-in for the Instabug SDK's log (com.instabug.library:instabug, not on Maven Central), which
 * would attach the lines to bug reports: records nothing.
 */
package com.instabug.library.logging;

public final class InstabugLog {

    private InstabugLog() {
    }

    public static void d(String message) {
    }

    public static void i(String message) {
    }

    public static void w(String message) {
    }

    public static void e(String message) {
    }

    public static void wtf(String message) {
    }
}
