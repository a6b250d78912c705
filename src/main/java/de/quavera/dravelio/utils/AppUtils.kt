package de.quavera.dravelio.utils

import android.content.res.Resources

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
}
