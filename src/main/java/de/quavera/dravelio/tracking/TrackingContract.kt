/*
 * Declares a holder that exposes a MixpanelAPI value and reports whether it is initialized.
 */
package de.quavera.dravelio.tracking

import com.mixpanel.android.mpmetrics.MixpanelAPI

interface TrackingContract {

    interface LazyMixpanelAPI {
        val value: MixpanelAPI
        val isInitialized: Boolean
    }
}
