package de.quavera.dravelio.utils

import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources

import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat

import java.util.Locale

object AppUtils {

    /**
     * The first locale of the configuration the resources use, or the default locale when it
     * names none.
     */
    @JvmStatic
    fun getDisplayLocale(resources: Resources): Locale =
        ConfigurationCompat.getLocales(resources.configuration)[0] ?: Locale.getDefault()

    /**
     * True on a low-RAM device or when the system has animations turned off; the screens then
     * leave out their decorative layers.
     */
    @JvmStatic
    fun isReducedGraphics(context: Context): Boolean {
        // A missing ActivityManager counts as not low-RAM.
        val isLowRam = ContextCompat.getSystemService(context, ActivityManager::class.java)?.isLowRamDevice ?: false
        // areAnimatorsEnabled is false when the system animator duration scale is 0.
        return isLowRam || !ValueAnimator.areAnimatorsEnabled()
    }
}
