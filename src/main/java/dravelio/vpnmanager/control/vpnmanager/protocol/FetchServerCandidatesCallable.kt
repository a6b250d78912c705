/*
 * Loads candidate servers for the active VPN target from the API and passes a non-empty list on to
 * processServerCandidates. It returns true without a request when candidates are already fetched
 * or no target is active. The target type picks the request: smart location, dedicated IP,
 * country, streaming country or server id. An unusable target ends in an error instead of a
 * request. An empty result becomes an EmptyServerCandidateListException.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import com.dravelio.netutils.model.IP
import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.servers.Server
import dravelio.vpnmanager.exceptions.EmptyServerCandidateListException
import dravelio.vpnmanager.model.VpnTarget
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import okhttp3.HttpUrl
import org.joda.time.DateTime
import java.util.concurrent.Callable

internal class FetchServerCandidatesCallable(
        private val areServerCandidatesFetched: () -> Boolean,
        private val activeVpnTarget: () -> VpnTarget?,
        private val api2Manager: IApi2Manager,
        private val oauth: Map<String, String>,
        private val filterProtocol: VpnProtocol.ProtocolType,
        private val forceDomainFronting: Boolean,
        private val funGetDedicatedIPInfo: (dipUUID: String) -> DedicatedIPInfo?,
        private val dipOAuth: Map<String, String>,
        private val processServerCandidates: (List<Server>) -> ObservableSource<Boolean>

) : Callable<ObservableSource<out Boolean>> {

    /**
     * Emits the booleans from processServerCandidates for a non-empty list. An empty list, for
     * example [], fails with EmptyServerCandidateListException, so downstream never sees success
     * for zero candidates.
     */
    fun Single<List<Server>>.filterEmptyCandidateList() : Observable<Boolean> =
            toObservable()
                    .flatMap { list ->
                        if (list.isNotEmpty()) {
                            processServerCandidates(list)
                        }
                        else {
                            Observable.error<Boolean>(EmptyServerCandidateListException())
                        }
                    }

    /**
     * True when the string contains two consecutive ASCII letters anywhere: "US" and "USA" pass,
     * "U1" and null fail. It is not a full-match check.
     */
    val String?.isCountryString: Boolean
        get() = this != null && this.contains(Regex("[a-zA-Z]{2}"))


    override fun call(): ObservableSource<out Boolean> {

        // Both lambdas are read at subscription time, because ProtocolHelper wraps this callable
        // in Observable.defer.
        return if (areServerCandidatesFetched.invoke()) {
            Observable.just(true)
        }
        else {

            // get the active vpn target
            val activeVpnTargetNotNull = activeVpnTarget.invoke() ?: return run {
                // With no active target there is nothing to fetch, and the result is the same true
                // as for already-fetched candidates.
                Observable.just(true)
            }

            // single holding the candidate list for the target
            val singleCachedCandidateList = when {
                activeVpnTargetNotNull.type == VpnTarget.Type.SMART_LOCATION -> {
                    api2Manager.fetchCandidateServersSmartLocation(
                            oauthHeader = oauth
                    )
                }
                activeVpnTargetNotNull.type == VpnTarget.Type.DEDICATED_IP_SERVER -> {

                    // The defer makes the dedicated IP lookup and the expiry check run at
                    // subscription time rather than when the Single is built.
                    Single.defer {
                        val obtainedDipInfo = activeVpnTargetNotNull.dipUUID
                                ?.let(funGetDedicatedIPInfo)

                        val expiredAt = obtainedDipInfo
                                ?.expiredAt

                        // Exactly one address family must be present: ipv4 alone or ipv6 alone is
                        // used, while both present or neither present yields null and therefore
                        // the error below.
                        val dedicatedIPForDIPApi: IP? = when {
                            obtainedDipInfo?.ipv4 != null && obtainedDipInfo.ipv6 != null -> null
                            obtainedDipInfo?.ipv4 != null -> obtainedDipInfo.ipv4
                            obtainedDipInfo?.ipv6 != null -> obtainedDipInfo.ipv6
                            else -> null
                        }

                        // A missing address, a missing expiry or an expiry at or before now
                        // produces a 404-coded ApiResponseException for host "dip", without any
                        // network request.
                        if (dedicatedIPForDIPApi == null || expiredAt == null || !DateTime.now().isBefore(expiredAt)) {
                            // create a static apiresponse error exception
                            Single.error<List<Server>>(
                                    ApiResponseException(
                                            0L,
                                            HttpUrl.Builder().scheme("https").host("dip").build(),
                                            0L,
                                            HttpCodes.NOT_FOUND.code,
                                            null
                                    )
                            )
                        }
                        else {
                            api2Manager.fetchDedicatedIpServer(
                                    oauthHeader = dipOAuth,
                                    info = obtainedDipInfo,
                                    language = null,
                                    strict = false
                            )
                        }
                    }
                }
                // COUNTRY requires contentId to be null, while STREAMING_COUNTRY requires it to be
                // non-null. A country with a contentId under COUNTRY falls through to "invalid
                // target". The !! here cannot throw on a null code, because isCountryString
                // already rejected one.
                activeVpnTargetNotNull.type == VpnTarget.Type.COUNTRY && activeVpnTargetNotNull.country?.countryCode.isCountryString
                        && activeVpnTargetNotNull.country?.contentId == null -> {
                    api2Manager.fetchCandidateServersByCountry(
                            oauthHeader = oauth,
                            countryCode = activeVpnTargetNotNull.country?.countryCode!!
                    )
                }
                activeVpnTargetNotNull.type == VpnTarget.Type.STREAMING_COUNTRY && activeVpnTargetNotNull.country?.countryCode.isCountryString
                        && activeVpnTargetNotNull.country?.contentId != null -> {
                    api2Manager.fetchCandidateServerByStreamingCountry(
                            oauthHeader = oauth,
                            countryCode = activeVpnTargetNotNull.country?.countryCode!!,
                            configurationId = activeVpnTargetNotNull.country?.contentId!!
                    )
                }
                activeVpnTargetNotNull.type == VpnTarget.Type.SERVER && activeVpnTargetNotNull.server?.id != null -> {
                    api2Manager.fetchCandidateServerById(
                            oauthHeader = oauth,
                            configurationId = activeVpnTargetNotNull.server?.id!!
                    )
                }
                else -> {
                    // Any other combination also ends here: SERVER without an id, a code without
                    // two letters, or a mismatched contentId.
                    Single.error<List<Server>>(RuntimeException("invalid target"))
                }
            }

            // The chosen Single, including an error Single, becomes an Observable that runs the
            // empty-list check and then processServerCandidates.
            singleCachedCandidateList
                    .filterEmptyCandidateList()
        }

    }
}
