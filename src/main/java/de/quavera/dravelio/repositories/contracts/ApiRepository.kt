package de.quavera.dravelio.repositories.contracts

import dravelio.cgapi2.model.status.ApiStatus
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol

import io.reactivex.Single

interface ApiRepository {
    /**
     * Exposes two protocol values, one enforced and one default, kept separate from the user's
     * choice.
     */
    val enforceVpnProtocol: VpnProtocol.ProtocolType?
    val defaultVpnProtocol: VpnProtocol.ProtocolType
    /**
     * Fetches fresh status asynchronously, while currentApiStatus returns what is held without a
     * request.
     */
    fun updateApiStatus(): Single<ApiStatus>
    fun currentApiStatus(): ApiStatus?
    /**
     * With true, the next updateApiStatus fetches the status even while the held one is fresh.
     */
    fun setRefreshRequired(required: Boolean)
    /**
     * Forgets the held status, so the next updateApiStatus fetches it.
     */
    fun clearApiStatus()
}
