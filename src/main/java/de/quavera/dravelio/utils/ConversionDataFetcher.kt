/*
 * Ignores the incoming Boolean and fetches conversion data from the tracking manager as a Maybe of
 * the map type that PurchaseTokenRecovery takes as input.
 */
package de.quavera.dravelio.utils

import androidx.collection.ArrayMap
import de.quavera.dravelio.tracking.ITrackingManager
import io.reactivex.MaybeSource
import io.reactivex.functions.Function

class ConversionDataFetcher(private val tracker: ITrackingManager): Function<Boolean,MaybeSource<out ArrayMap<String, Any>>> {

    override fun apply(t: Boolean): MaybeSource<out ArrayMap<String, Any>> {
        return tracker.getConversionData().toMaybe()
    }
}
