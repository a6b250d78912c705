/*
 * Stand-in for the Instabug SDK's InstabugTrackingDelegate (com.instabug.library:instabug, not on
 * Maven Central): touch events are not tracked.
 */
package com.instabug.library;

import android.app.Activity;
import android.view.MotionEvent;

public final class InstabugTrackingDelegate {

    private InstabugTrackingDelegate() {
    }

    public static void notifyActivityGotTouchEvent(MotionEvent event, Activity activity) {
    }
}
