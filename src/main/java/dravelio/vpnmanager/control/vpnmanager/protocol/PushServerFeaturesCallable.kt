/*
 * Pushes the client's feature ids to the API and then reloads the user, emitting true on success.
 * When there are no feature ids it skips the network entirely and emits true. Errors from the push
 * or the reload reach the subscriber unchanged.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.Callable

internal class PushServerFeaturesCallable(
        private val clientDataRetriever: IVpnManager3.IClientDataRetriever,
        private val api2Manager: IApi2Manager,
        private val oauth: Map<String, String>,
        private val token: OAuthToken,
        private val forceDomainFronting: Boolean
) : Callable<ObservableSource<out Boolean>> {
    override fun call(): ObservableSource<out Boolean> {
        val clientFeatures = clientDataRetriever.featureIds

        return when {
            // The reload starts only after the push completes. Because the completion carries no
            // item, defaultIfEmpty turns it into a single true.
            clientFeatures.isNotEmpty() -> api2Manager.pushFeatures(
                    oauth = oauth,
                    token = token.token,
                    featureIds = clientFeatures,
                    forceDomainFronting = forceDomainFronting
            )
                    .andThen(clientDataRetriever.reloadUser())
                    .toObservable<Boolean>()
                    .defaultIfEmpty(true)

            else -> Observable.just(true)
        }
    }
}
