package de.quavera.dravelio.control;

/**
 * The app's tagged logcat calls: each level writes the message to logcat under the given tag.
 */
public final class Log {

    /**
     * No instances. Each static call forwards unchanged to android.util.Log.
     */
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
