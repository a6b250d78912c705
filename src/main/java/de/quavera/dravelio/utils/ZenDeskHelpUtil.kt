package de.quavera.dravelio.utils

import android.content.Context
import android.util.Log

import androidx.databinding.ViewDataBinding

/**
 * The help screen the "help" deep link asks for. The app has no help screen of its own (the
 * settings' FAQ entry has none either, and no help SDK is part of the build), so the request is
 * only logged, as the settings screen does.
 */
object ZenDeskHelpUtil {

    private val TAG: String = ZenDeskHelpUtil::class.java.simpleName

    @JvmStatic
    fun showZenDeskHelpScreen(
        @Suppress("UNUSED_PARAMETER") context: Context,
        @Suppress("UNUSED_PARAMETER") binding: ViewDataBinding
    ) {
        Log.i(TAG, "help screen requested; it has no screen here")
    }
}
