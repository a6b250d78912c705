package de.quavera.dravelio.utils

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration

object DeviceInfoUtils {

    private const val FEATURE_FIRE_TV = "amazon.hardware.fire_tv"

    /**
     * True when any of the chosen checks finds a TV: the UI mode, the leanback or television
     * features, the Fire TV feature, or a device without a touchscreen.
     */
    @JvmStatic
    @JvmOverloads
    fun isTV(
        context: Context,
        detectByUiMode: Boolean = true,
        detectByFeature: Boolean = false,
        detectByFireTvFeature: Boolean = false,
        detectByMissingTouchscreen: Boolean = false
    ): Boolean {
        val packageManager = context.packageManager
        if (detectByUiMode) {
            // A null service means this check finds no TV.
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
            if (uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                return true
            }
        }
        // Either of the two features is enough.
        if (detectByFeature &&
            (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
                packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION))
        ) {
            return true
        }
        if (detectByFireTvFeature && packageManager.hasSystemFeature(FEATURE_FIRE_TV)) {
            return true
        }
        // With this flag off, reaching this line means false.
        return detectByMissingTouchscreen && !packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
    }
}
