/*
 * Holds stateless helpers for the protocol layer. One picks a fallback target, and two build
 * deferred observables around PushServerFeaturesCallable and FetchServerCandidatesCallable. Those
 * callables run on the io scheduler, and their inputs are only evaluated when someone subscribes.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.servers.Country
import dravelio.cgapi2.model.servers.Server
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import dravelio.vpnmanager.model.VpnTarget
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers

object ProtocolHelper {

    /**
     * Gives the next, broader target to try. COUNTRY and DEDICATED_IP_SERVER map to a protected
     * SMART_LOCATION. A SERVER whose server country code is non-blank, for example "de", maps to a
     * protected COUNTRY holding only "de". Everything else maps to null: a null target,
     * SMART_LOCATION, STREAMING_COUNTRY, or a SERVER with a blank or missing code.
     */
    fun nextVpnTarget(target: VpnTarget?) : VpnTarget? {

        return when {
            target?.type == VpnTarget.Type.COUNTRY || target?.type == VpnTarget.Type.DEDICATED_IP_SERVER -> VpnTarget(
                    type = VpnTarget.Type.SMART_LOCATION,
                    isTargetProtected = true
            )
            target?.type == VpnTarget.Type.SERVER -> target.server?.countryCode?.takeIf {
                it.isNotBlank()
            }?.let { countryCodeNN ->
                VpnTarget(
                        type = VpnTarget.Type.COUNTRY,
                        country = Country(countryCodeNN, null, null, null, null, null, null, null),
                        isTargetProtected = true
                )
            }
            else -> null
        }
    }

    fun pushServerFeatures(
            api2Manager: IApi2Manager,
            token: OAuthToken,
            oauth: Map<String, String>,
            clientDataRetriever: IVpnManager3.IClientDataRetriever,
            forceDomainFronting: Boolean
    ) : Observable<Boolean> {

        // Deferring means the client's feature ids are read when subscribed, not when this method
        // is called.
        return Observable.defer(PushServerFeaturesCallable(clientDataRetriever, api2Manager, oauth, token, forceDomainFronting))
                .subscribeOn(Schedulers.io())
    }

    fun fetchServerCandidates(
            api2Manager: IApi2Manager,
            oauth: Map<String, String>,
            dipOAuth: Map<String, String>,

            areServerCandidatesFetched: () -> Boolean,
            activeVpnTarget: () -> VpnTarget?,

            filterProtocol: VpnProtocol.ProtocolType,

            processServerCandidates: (List<Server>) -> ObservableSource<Boolean>,
            funGetDedicatedIPInfo: (dipUUID: String) -> DedicatedIPInfo?,

            forceDomainFronting: Boolean
    ) : Observable<Boolean> {

        // A new callable is built for each call, but its lambdas are only invoked once the
        // returned observable is subscribed.
        return Observable.defer(FetchServerCandidatesCallable(
                areServerCandidatesFetched,
                activeVpnTarget,
                api2Manager,
                oauth,
                filterProtocol,
                forceDomainFronting,
                funGetDedicatedIPInfo,
                dipOAuth,
                processServerCandidates)
        )
                // event on io Thread
                .subscribeOn(Schedulers.io())
    }
}
