/*
 * Pairs a marker view interface with a presenter told, per ConversionSource, when a conversion
 * window is displayed and clicked.
 */
package de.quavera.dravelio.view.base

import de.quavera.dravelio.tracking.ConversionSource

interface ConversionWindowContract {
    interface ConversionWindowPresenter {
        fun onDisplayConversionWindow(conversionPoint: ConversionSource)
        fun onConversionWindowClick(conversionPoint: ConversionSource)
    }

    interface ConversionWindowView
}
