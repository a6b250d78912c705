/*
 * Logs every activity lifecycle transition as a debug-level line through FirebaseCrash.logcat,
 * tagged with this class's simple name and naming the activity by its class's simple name. An
 * instance does nothing until it is registered with the Application as its
 * ActivityLifecycleCallbacks. After that the platform calls one method per transition, so the log
 * lines follow the order of create, start, resume, pause, stop, save and destroy events.
 */
package de.quavera.dravelio.control.listeners;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Computed from the class itself, so every entry carries the tag LifecycleCallbacks.
     */
    private static final String TAG =  LifecycleCallbacks.class.getSimpleName();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Activity Created: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Activity Destroyed: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Activity Paused: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Activity Resumed: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Activity Save InstanceState: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Activity Started: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Activity Stopped: " + activity.getClass().getSimpleName());
    }
}
