package de.quavera.dravelio.control.wifi.model

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat

/**
 * Version independent snapshot of a network: its type, SSID, security and connection status.
 *
 * Instances are created with [Builder], either from a deprecated [NetworkInfo] (Android P or older)
 * or from a [Network].
 */
data class CompatNetworkInfo(
    /**
     * Get the SSID of the network.
     *
     * @return the SSID surrounded by double quotation marks, "...". Always `null`
     * if the network is not a wifi network or its SSID is unknown.
     */
    val ssid: String?,

    /**
     * Get network type (see constants for the legal values here).
     */
    val networkType: Int,

    /**
     * Get network security.
     *
     * Always [UNKNOWN] if the network is not a wifi network or if the security
     * could not be determined (e.g. on Android Q or newer).
     */
    val security: Int,

    /**
     * Get network status.
     */
    val connectionStatus: Int
) : Parcelable {

    /**
     * Get the human-readable name of the network type.
     *
     * @return the name of the network type.
     */
    private fun getNetworkName(): String {
        return when (networkType) {
            NETWORK_TYPE_CELLULAR -> "cellular"
            NETWORK_TYPE_WIFI -> "wifi"
            NETWORK_TYPE_BLUETOOTH -> "bluetooth"
            NETWORK_TYPE_ETHERNET -> "ethernet"
            else -> "unknown"
        }
    }

    /**
     * Get the human-readable name of the security status.
     *
     * @return the name of the security status.
     */
    private fun getSecurityName(): String {
        return when (security) {
            SECURITY_UNENCRYPTED -> "unencrypted"
            SECURITY_ENCRYPTED -> "encrypted"
            else -> "unknown"
        }
    }

    /**
     * Get the human-readable name of the connection status.
     *
     * @return the name of the connection status.
     */
    private fun getConnectionStatusName(): String {
        return when (connectionStatus) {
            CONNECTION_STATUS_CONNECTED -> "connected"
            CONNECTION_STATUS_DISCONNECTED -> "disconnected"
            else -> "unknown"
        }
    }

    /**
     * A null ssid is printed as <null>; unrecognised codes are printed as unknown.
     */
    override fun toString() = StringBuilder()
        .append("NetworkInfo(networkType: \'")
        .append(getNetworkName())
        .append("\'; name: ").append(ssid ?: "<null>")
        .append("; security: \'")
        .append(getSecurityName())
        .append("\'; connection status: \'")
        .append(getConnectionStatusName())
        .append("\')").toString()

    override fun describeContents() = 0

    /**
     * Write order must match the read order in Creator.createFromParcel: ssid, networkType,
     * security, connectionStatus; changing one side alone scrambles the fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ssid)
        parcel.writeInt(networkType)
        parcel.writeInt(security)
        parcel.writeInt(connectionStatus)
    }

    class Builder(
        private val cm: ConnectivityManager,
        private val wm: WifiManager
    ) {
        /**
         * Throws NullPointerException if either system service is unavailable from this context.
         */
        constructor(context: Context) : this(
            ContextCompat.getSystemService(
                context,
                ConnectivityManager::class.java
            )!!,
            ContextCompat.getSystemService(context, WifiManager::class.java)!!
        )

        private var ssid: String? = null
        private var networkType = 0
        private var security = 0
        private var connectionStatus = 0
        /**
         * Set by the first from call that passes its version check; later from calls and build()
         * depend on it.
         */
        private var inUse = false

        /**
         * Only operative on Android P or older; on newer versions the call has no effect.
         * Obtains the network data from a deprecated, native [NetworkInfo] object.
         * Only the first call to one of the `from` methods of this Builder has an effect,
         * later calls are ignored.
         *
         * @param androidVersion the instance of the native [NetworkInfo], may be `null`
         */
        @Suppress("DEPRECATION")
        fun from(androidVersion: NetworkInfo?): Builder {
            // On API 29+ inUse stays false, so a later from(Network) can still fill this Builder;
            // otherwise build() throws.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !inUse) {
                inUse = true
                val type = androidVersion?.type
                networkType = when (type) {
                    ConnectivityManager.TYPE_MOBILE -> NETWORK_TYPE_CELLULAR
                    ConnectivityManager.TYPE_WIFI -> NETWORK_TYPE_WIFI
                    ConnectivityManager.TYPE_BLUETOOTH -> NETWORK_TYPE_BLUETOOTH
                    ConnectivityManager.TYPE_ETHERNET -> NETWORK_TYPE_ETHERNET
                    else -> UNKNOWN
                }

                // Quotes the SSID as WifiInfo does, e.g. Home becomes "Home", while "Home" stays
                // as is; "<unknown ssid>" and non-wifi types give null.
                ssid =
                    if (networkType == NETWORK_TYPE_WIFI && androidVersion?.extraInfo != null && androidVersion.extraInfo != "<unknown ssid>")
                    //Quote the SSID the same way WifiInfo.getSSID() does, so that
                        //the security lookup can find it in the configured networks:
                        if (androidVersion!!.extraInfo.length >= 2
                            && androidVersion.extraInfo[0] == '"'
                            && androidVersion.extraInfo[androidVersion.extraInfo.length - 1] == '"'
                        ) {
                            if (androidVersion.extraInfo[0] == '"'
                                && androidVersion.extraInfo[androidVersion.extraInfo.length - 1] == '"'
                            )
                                androidVersion.extraInfo
                            else
                                null
                        } else
                            "\"" + androidVersion.extraInfo + "\""
                    else
                        null

                // A null NetworkInfo counts as disconnected, with type UNKNOWN and ssid null.
                connectionStatus =
                    if (androidVersion?.state == NetworkInfo.State.CONNECTED) CONNECTION_STATUS_CONNECTED
                    else CONNECTION_STATUS_DISCONNECTED

                // Must run after ssid is assigned, because the lookup compares against this.ssid.
                security = internalDetermineSecurity(networkType)
            }

            return this
        }

        /**
         * Obtains the network data from an Android [Network] object (Lollipop or newer).
         * Only the first call to one of the `from` methods of this Builder has an effect,
         * later calls are ignored.
         *
         * @param androidVersionNwk the instance of the native [Network] (for example supplied from the
         *    [ConnectivityManager.registerDefaultNetworkCallback])
         */
        fun from(androidVersionNwk: Network?): Builder {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !inUse) {
                inUse = true

                // Local that shadows the field; it is copied to this.ssid before the security
                // lookup.
                var ssid: String? = null
                val linkProperties: LinkProperties? =
                    androidVersionNwk?.let { cm.getLinkProperties(it) }
                val capabilities =
                    androidVersionNwk?.let { cm.getNetworkCapabilities(it) }

                // Checked in this order, so a network with both cellular and wifi transport is
                // reported as cellular; a null network or capabilities gives UNKNOWN.
                val networkType = capabilities?.let {
                    when {
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NETWORK_TYPE_CELLULAR
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NETWORK_TYPE_WIFI
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> NETWORK_TYPE_BLUETOOTH
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NETWORK_TYPE_ETHERNET
                        else -> UNKNOWN
                    }
                } ?: UNKNOWN

                //Additional SSID only if wifi (only wifi has SSID):
                if (networkType == NETWORK_TYPE_WIFI) {
                    val wifiManager = wm
                    val rawSSID = wifiManager.connectionInfo?.ssid

                    // Null, blank or "<unknown ssid>" leaves ssid null, which later makes security
                    // UNKNOWN.
                    if (!rawSSID.isNullOrBlank() && rawSSID != "<unknown ssid>") {
                        //Make sure the SSID is surrounded by quotation marks, so that
                        //the security lookup can find it in the configured networks:
                        ssid = if (rawSSID.length >= 2
                            && rawSSID[0] == '\"'
                            && rawSSID[rawSSID.length - 1] == '\"'
                        ) {
                            if (rawSSID[0] == '\"'
                                && rawSSID[rawSSID.length - 1] == '\"'
                            )
                                rawSSID
                            else
                                null

                        } else
                            "\"" + rawSSID + "\""
                    }
                }

                // Connected if the system returns either capabilities or link properties; a null
                // network yields neither, so it is disconnected.
                val connectionStatus =
                    if (capabilities != null || linkProperties != null) CONNECTION_STATUS_CONNECTED
                    else
                        CONNECTION_STATUS_DISCONNECTED

                // Assign this.ssid before internalDetermineSecurity, which reads it.
                this.ssid = ssid
                this.networkType = networkType
                this.connectionStatus = connectionStatus
                security = internalDetermineSecurity(networkType)
            }

            return this
        }


        /**
         * Returns UNKNOWN on API 29+ or for non-wifi types; on older versions it looks at the
         * configured network whose status is CURRENT and requires its quoted SSID to equal
         * this.ssid.
         */
        private fun internalDetermineSecurity(networkType: Int): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || networkType != NETWORK_TYPE_WIFI || Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                UNKNOWN
            else {
                var security = UNKNOWN
                var configuredSSID: String? = null
                // A null list is treated as empty, so no current config is found and the result
                // stays UNKNOWN.
                val networks =
                    wm.configuredNetworks
                        ?: listOf()

                val currentWifiConfig =
                    networks.firstOrNull { it.status == WifiConfiguration.Status.CURRENT }

                //Quote the configured SSID the same way, so it can be compared with this.ssid:
                if (currentWifiConfig?.SSID != null && currentWifiConfig.SSID != "<unknown ssid>")
                    configuredSSID =
                        if (currentWifiConfig.SSID.length >= 2
                            && currentWifiConfig.SSID[0] == '\"'
                            && currentWifiConfig.SSID[currentWifiConfig.SSID.length - 1] == '\"'
                        ) {
                            if (currentWifiConfig.SSID[0] == '\"' && currentWifiConfig.SSID[currentWifiConfig.SSID.length - 1] == '\"')
                                currentWifiConfig.SSID
                            else
                                null
                        } else
                            "\"" + currentWifiConfig.SSID + "\""


                // Without a matching current configuration the result stays UNKNOWN, never
                // UNENCRYPTED.
                if (this.ssid != null && currentWifiConfig != null && configuredSSID == this.ssid) {

                    // Any WPA key management flag, or a WEP key, counts as encrypted; every other
                    // matched configuration counts as unencrypted.
                    security = if (currentWifiConfig.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_PSK] ||
                        currentWifiConfig.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_EAP] ||
                        currentWifiConfig.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_EAP]
                    ) {
                        SECURITY_ENCRYPTED
                    } else if (currentWifiConfig.wepKeys[0] != null) {
                        SECURITY_ENCRYPTED
                    } else {
                        SECURITY_UNENCRYPTED
                    }
                }

                security
            }
        }


        /**
         * Finish build the CompatNetworkInfo object.
         * If [from] has not been called first an [IllegalStateException] is thrown!
         * A Builder only takes the data of its first [from] call, so for another
         * network a new Builder must be created.
         */
        fun build(): CompatNetworkInfo {
            // Also thrown when only from(NetworkInfo) was called on API 29+, or only from(Network)
            // below API 21.
            if (!inUse) throw IllegalStateException("from(...) method has not been called")
            return CompatNetworkInfo(ssid, networkType, security, connectionStatus)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()

        const val NETWORK_TYPE_CELLULAR = 1
        const val NETWORK_TYPE_WIFI = 2
        const val NETWORK_TYPE_BLUETOOTH = 3
        const val NETWORK_TYPE_ETHERNET = 4

        /**
         * Shared "unknown" value for type, security and status; the Builder's fields start at 0,
         * so anything never set reads as UNKNOWN.
         */
        const val UNKNOWN = 0
        const val SECURITY_UNENCRYPTED = 1
        const val SECURITY_ENCRYPTED = 2

        const val CONNECTION_STATUS_DISCONNECTED = 1
        const val CONNECTION_STATUS_CONNECTED = 2
    }

    class Creator : Parcelable.Creator<CompatNetworkInfo> {
        /**
         * Reads in the same order writeToParcel writes; ssid may come back null.
         */
        override fun createFromParcel(parcel: Parcel) =
            CompatNetworkInfo(
                ssid = parcel.readString(),
                networkType = parcel.readInt(),
                security = parcel.readInt(),
                connectionStatus = parcel.readInt()
            )

        override fun newArray(size: Int): Array<CompatNetworkInfo?> = arrayOfNulls(size)
    }
}
