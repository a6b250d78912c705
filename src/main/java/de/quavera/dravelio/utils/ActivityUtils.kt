package de.quavera.dravelio.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View

import de.quavera.dravelio.R

object ActivityUtils {

    @JvmStatic
    fun isLTR(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR

    /**
     * Phones stay in portrait; tablets and TVs follow the sensor.
     */
    @JvmStatic
    fun setScreenOrientation(activity: Activity) {
        activity.requestedOrientation =
            if (activity.resources.getBoolean(R.bool.isTablet) || DeviceInfoUtils.isTV(activity)) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
    }

    /**
     * The launcher intent of the package, or on a TV its leanback launcher intent; null when it
     * has neither.
     */
    @JvmStatic
    fun getLaunchIntentForPackage(context: Context, packageName: String): Intent? {
        val packageManager = context.packageManager
        // The leanback intent is tried only when there is no regular launcher intent.
        return packageManager.getLaunchIntentForPackage(packageName)
            ?: packageManager.getLeanbackLaunchIntentForPackage(packageName)
    }
}
