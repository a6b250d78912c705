/*
 * Stand-in for the Instabug SDK's Instabug (com.instabug.library:instabug, not on Maven Central).
 * It keeps only the enabled switch; the SDK is never started here, so it starts disabled, and
 * invoke shows nothing.
 */
package com.instabug.library;

public final class Instabug {

    private static volatile boolean enabled;

    private Instabug() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static void invoke() {
    }
}
