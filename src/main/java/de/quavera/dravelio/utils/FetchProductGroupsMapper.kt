/*
 * Turns the go-ahead signal into the product-group request. It signs an OAuth header with the
 * token stored earlier, adds the traffic-source tracking properties and an optional coupon, and
 * returns the single response as a Maybe.
 */
package de.quavera.dravelio.utils

import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.products.ProductGroup
import dravelio.cgapi2.util.CompatOauth
import de.quavera.dravelio.tracking.PropertyGroup
import de.quavera.dravelio.tracking.TrackingDataAggregator
import io.reactivex.MaybeSource
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicReference

internal class FetchProductGroupsMapper(
    private val tokenHolder: AtomicReference<OAuthToken?>,
    private val dataAggregator: TrackingDataAggregator,
    private val apiManager: IApi2Manager,
    private val groupId: String,
    private val coupon: String
) : Function<Boolean, MaybeSource<out List<ProductGroup>>> {
    override fun apply(it: Boolean): MaybeSource<List<ProductGroup>> {
        // The token holder must be filled beforehand, as the product-group callable does; a null
        // token throws here.
        val token = tokenHolder.get()!!
        val oauthHeader: Map<String, String> = CompatOauth.createOauthHeader(
            "YOUR_CONSUMER_KEY",
            "YOUR_CONSUMER_SECRET",
            token.token,
            token.tokenSecret
        )
        return apiManager.fetchProductGroups(
            oauthHeader,
            groupId,
            PropertyGroup.TRAFFIC_SOURCE.properties.mapNotNull {
                try {
                    // Runs of whitespace in a property name become underscores, so "traffic
                    // source" gives "traffic_source". Each value is read by blocking, and a
                    // property whose read throws is left out.
                    it.name.replace("\\s+".toRegex(), "_") to it.getValue(dataAggregator)
                        .blockingGet().toString()
                } catch (throwable: Throwable) {
                    null // action: filter out item
                }
            }.toMap(),
            coupon.takeIf { it.isNotBlank() }
        ).toMaybe()
    }
}
