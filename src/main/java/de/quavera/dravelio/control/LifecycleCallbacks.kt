/*
 * Styles each activity as it is created: onActivityCreated first sets the task's label, icon and
 * color for the recents screen, then recolors the system bars for activities from two other
 * package prefixes. The launcher bitmap is decoded once, when this object is built, and shared by
 * every activity below API 28. From API 28 on, the icon is passed by resource id instead. All
 * other lifecycle callbacks do nothing.
 */
package de.quavera.dravelio.control

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat

import de.quavera.dravelio.R

class LifecycleCallbacks constructor(context: Context) : Application.ActivityLifecycleCallbacks {

    /**
     * Decoded eagerly only below API 28, where TaskDescription needs a Bitmap. On newer versions
     * it stays null and is not read. decodeResource returns null if the resource cannot be
     * decoded.
     */
    private val bitmapLauncher: Bitmap? = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {null}
        else -> BitmapFactory.decodeResource(context.resources, R.mipmap.launcher)}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        setAppColorForRecentsScreen(activity)
        setSystemUiColor(activity)
    }

    /**
     * Acts only on API 23 and above, and only for activities whose class name starts with one of
     * the two prefixes. Both bars take the screen background color. Setting systemUiVisibility to
     * 0 clears every flag set earlier on the decor view, such as a light-status-bar or fullscreen
     * flag.
     */
    private fun setSystemUiColor(activity: Activity) {
        val clsName = activity.javaClass.name
        val isSurveyActivity = clsName.startsWith("com.instabug.")
        val isZendesk = clsName.startsWith("zendesk.support.")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (isSurveyActivity || isZendesk)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.cg_screenBackground)
                activity.window.navigationBarColor = ContextCompat.getColor(activity, R.color.cg_screenBackground)
            }
            activity?.window?.decorView?.systemUiVisibility = 0
        }
    }

    /**
     * Sets the app name, icon and background color shown for this app in the recent apps screen.
     */
    @Suppress("DEPRECATION")
    private fun setAppColorForRecentsScreen(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val color = ContextCompat.getColor(activity, R.color.app_background)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //from API 28 the icon is passed as resource id
                activity.setTaskDescription(ActivityManager.TaskDescription(activity.getString(R.string.app_name), R.mipmap.launcher, color))
            } else {
                activity.setTaskDescription(ActivityManager.TaskDescription(activity.getString(R.string.app_name), bitmapLauncher, color))

            }
        }
    }
}
