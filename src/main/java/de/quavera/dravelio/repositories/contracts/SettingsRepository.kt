package de.quavera.dravelio.repositories.contracts

import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol

import de.quavera.dravelio.control.api2.Feature
import de.quavera.dravelio.control.wifi.HotspotProtectionStatus

open interface SettingsRepository {
    var hostApiV2: String
    var hostApiV1: String
    var hostApiPayment: String
    val fallbackDomain: String?
    var hostDipApi: String
    var initialTimeoutMode: Int
    var initialTimeoutValue: Long
    var useDomainFronting: Boolean
    var fragmentMode: Int
    var fragmentValue: Int
    val theme: Theme
    var privacyConsent: Int
    var linkMtuMode: Int
    var linkMtuValue: Int
    var tunMtuMode: Int
    var tunMtuValue: Int
    var mssFixMode: Int
    var mssFixValue: Int
    var useRandomPort: Boolean
    var mixpanelEnabled: Boolean
    val instabugEnabled: Boolean
    var transportMode: Int
    var hotspotProtectionStatus: HotspotProtectionStatus
    var testMtuMode: Int
    var testMtuValue: Boolean
    var vpnProtocol: VpnProtocol.ProtocolType
    /**
     * Read-only counterpart of vpnProtocol, kept separate from the user-set value.
     */
    val resolvedVpnProtocol: VpnProtocol.ProtocolType
    fun setActivatedByUser(feature: Feature, activated: Boolean)
    /**
     * Nullable so that never set differs from explicitly set to false.
     */
    fun getActivatedByUser(feature: Feature): Boolean?
    /**
     * Small MTU is the custom link MTU (linkMtuMode 3 with linkMtuValue) in place of the server's.
     */
    var shareAsnInformation: Boolean
    var hapticResponseEnabled: Boolean
    /**
     * Whether diagnostic events go to Kibana (with the privacy consent given).
     */
    var kibanaEnabled: Boolean
    /**
     * 1 = off, 2 = on.
     */
    var vpnDnsMode: Int
    /**
     * The id of the last connection report sent; null when none is kept.
     */
    var lastCsiId: String?
    val iterableEnvironment: String
    fun isSmallMtuEnabled(): Boolean
    fun setSmallMtuEnabled(enabled: Boolean)

    companion object
}
