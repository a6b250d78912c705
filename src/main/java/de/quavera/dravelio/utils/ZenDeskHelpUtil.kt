package de.quavera.dravelio.utils

import android.content.Context
import android.util.Log

import androidx.databinding.ViewDataBinding

/**
 * The help screen the "help" deep link and the settings' FAQ entry ask for. The app has no help
 * screen of its own (no help SDK is part of the build), so the request is only logged.
 */
object ZenDeskHelpUtil {

    private val TAG: String = ZenDeskHelpUtil::class.java.simpleName

    @JvmStatic
    fun showZenDeskHelpScreen(
        @Suppress("UNUSED_PARAMETER") context: Context,
        @Suppress("UNUSED_PARAMETER") binding: ViewDataBinding
    ) {
        // Returns at once; no screen opens and the caller gets no result.
        Log.i(TAG, "help screen requested; it has no screen here")
    }
}
