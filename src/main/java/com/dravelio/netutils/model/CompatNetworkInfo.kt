/*
 * Describes one network connection as an optional SSID plus three small integer codes (type,
 * security, status) that can be parceled, compared and printed. The nested Builder fills these
 * codes from a legacy NetworkInfo on API P and below, or from a Network through
 * ConnectivityManager capabilities on API 21 and above. The inUse flag lets only the first from
 * call that passes its version check take effect, and build() throws if no call did. Within each
 * from call, security is worked out after ssid is set, because the security lookup compares the
 * current configured WiFi SSID with the builder's ssid.
 */
package com.dravelio.netutils.model

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

/**
 * Codes used:
 * networkType: 0 unknown, 1 cellular, 2 wifi, 3 bluetooth, 4 ethernet
 * security: 0 unknown, 1 unencrypted, 2 encrypted
 * connectionStatus: 0 unknown, 1 disconnected, 2 connected
 */
class CompatNetworkInfo(
    /**
     * Returns the SSID of the network or null if not applicable.
     */
    val ssid: String?,
    val networkType: Int,
    val security: Int,
    val connectionStatus: Int
) : Parcelable {
        /**
         * Any code outside 1..4 falls through to "unknown", so unexpected values still print.
         */
        private val networkName: String
            get() = when (networkType) {
                1 -> "cellular"
                2 -> "wifi"
                3 -> "bluetooth"
                4 -> "ethernet"
                else -> "unknown"
            }

        private val securityName: String
            get() = when (security) {
                1 -> "unencrypted"
                2 -> "encrypted"
                else -> "unknown"
            }

        private val connectionStatusName: String
            get() = when (connectionStatus) {
                1 -> "disconnected"
                2 -> "connected"
                else -> "unknown"
            }

    /**
     * Example: ssid null, type 2, security 0, status 2 gives "NetworkInfo(networkType: 'wifi';
     * name: <null>; security: 'unknown'; connection status: 'connected')".
     */
    override fun toString(): String = buildString {
        append("NetworkInfo(")
        append("networkType: '$networkName'; ")
        append("name: ${ssid ?: "<null>"}; ")
        append("security: '$securityName'; ")
        append("connection status: '$connectionStatusName')")
    }

    class Builder(
        private val cm: ConnectivityManager,
        private val wm: WifiManager
    ) {
        /**
         * getSystemService returns null when the service is unavailable, so the !! makes
         * construction fail at once instead of failing later inside from.
         */
        constructor(context: Context) : this(
            ContextCompat.getSystemService(context, ConnectivityManager::class.java)!!,
            ContextCompat.getSystemService(context, WifiManager::class.java)!!
        )

        private var ssid: String? = null
        private var networkType = 0
        private var connectionStatus = 0
        private var security = 0
        /**
         * Latches after the first accepted from call, so later calls return the builder unchanged
         * and cannot overwrite earlier values.
         */
        private var inUse = false

        @Suppress("DEPRECATION")
        fun from(info: NetworkInfo?): Builder {
            // Returns without change on API Q and above, where the other from overload must be
            // used.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !inUse) {
                inUse = true
                networkType = when (info?.type) {
                    ConnectivityManager.TYPE_MOBILE -> 1
                    ConnectivityManager.TYPE_WIFI -> 2
                    ConnectivityManager.TYPE_BLUETOOTH -> 3
                    ConnectivityManager.TYPE_ETHERNET -> 4
                    else -> 0
                }
                // An SSID is kept only when the type resolved to WiFi; for every other type ssid
                // stays null.
                val extraInfo = info?.extraInfo
                // extraInfo for WiFi is almost certainly the SSID, but shouldn't really be
                // considered as that!
                ssid = if (networkType == 2 &&
                    extraInfo != null &&
                    extraInfo != "<unknown ssid>"
                ) {
                    formatSSID(extraInfo)
                } else {
                    null
                }
                // A null info gives state null, which is not CONNECTED, so the result is type 0
                // with status 1 (disconnected).
                connectionStatus = if (info?.state == NetworkInfo.State.CONNECTED) {
                    2
                } else {
                    1
                }
                // Must run after ssid is assigned, because internalDetermineSecurity reads the
                // builder's ssid field.
                security = internalDetermineSecurity(networkType)
            }

            return this
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        fun from(network: Network?): Builder {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !inUse) {
                inUse = true
                /*
                 * In some cases it's possible, that we get NULL as value for the network
                 *
                 * After API level 21 it's possible to use the following functions:
                 *
                 * getLinkProperties(Network network)
                 * getNetworkCapabilities(Network network)
                 *
                 * The methods above are failing if the passed network object parameter is null.
                 * Therefore we check it before:
                 */

                // shortcut -> is `null` if `network == null`, else we get capabilities.
                val linkProperties = network?.let { cm.getLinkProperties(it) }
                // Both lookups stay null for a null network, which leads to type 0 and status 1
                // below.
                val networkCapabilities = network?.let { cm.getNetworkCapabilities(it) }
                val ssidRaw: String?
                val networkTypeTmp = if (networkCapabilities != null) {
                    // Checks run in this order, so a network reporting both cellular and WiFi
                    // transports is classed as cellular (1).
                    when {
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                            1
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                            2
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ->
                            3
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                            4
                        else -> 0
                    }
                } else {
                    0
                }

                /*
                 * For WiFi networks the SSID is taken from the connection info of the
                 * WifiManager.
                 */
                ssidRaw = when (networkTypeTmp) {
                    2 -> {
                        // Reads the SSID of the WiFi connection the WifiManager currently reports,
                        // not one tied to the given network.
                        val connectionInfo = wm.connectionInfo
                        connectionInfo?.ssid
                    }
                    else -> null
                }
                // Counts as connected (2) when the manager returns either capabilities or link
                // properties for the network.
                val status = when (networkCapabilities != null || linkProperties != null) {
                    true -> 2
                    false -> 1
                }

                ssid = if (ssidRaw.isNullOrBlank() || ssidRaw == "<unknown ssid>") {
                    null
                } else {
                    formatSSID(ssidRaw)
                }
                networkType = networkTypeTmp
                connectionStatus = status
                security = internalDetermineSecurity(networkType)
            }
            return this
        }

        /**
         * Examples: Home becomes "Home" in quotes; a value already in quotes is kept as is; a lone
         * quote character (length 1) is wrapped, giving three quotes.
         */
        private fun formatSSID(ssidRaw: String): String? {
            // Sometimes the SSID is already wrapped in " quotes, e.g. "Iamaname"
            // If that's the case, we don't want to wrap the name with other quotes, e.g.
            // ""Iamaname""
            return if (ssidRaw.length < 2 || ssidRaw[0] != '"' || ssidRaw[ssidRaw.length - 1] != '"') {
                "\"$ssidRaw\""
            } else if (ssidRaw[0] == '"' && ssidRaw[ssidRaw.length - 1] == '"') {
                ssidRaw
            } else {
                null
            }
        }

        @Suppress("DEPRECATION")
        private fun internalDetermineSecurity(networkType: Int): Int {
            // A lookup through configured networks happens only for WiFi on API P and below; every
            // other case returns 0 (unknown).
            val secOut = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> 0
                networkType != 2 -> 0
                Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> 0
                else -> null
            }
            if (secOut != null) return secOut

            // A null list is treated as empty, and the first entry whose status is CURRENT is
            // taken.
            val targetConfig = wm.configuredNetworks.orEmpty()
                .firstOrNull { it.status == WifiConfiguration.Status.CURRENT }
            val rawSsid = targetConfig?.SSID
            // Applies the same quoting rule as formatSSID so that it can be compared directly with
            // the builder's ssid.
            val configSsid = when {
                rawSsid == null || rawSsid == "<unknown ssid>" -> null
                rawSsid.length < 2 || rawSsid[0] != '"' || rawSsid[rawSsid.lastIndex] != '"' ->
                    "\"$rawSsid\""
                rawSsid[0] == '"' && rawSsid[rawSsid.lastIndex] == '"' -> rawSsid
                else -> null
            }

            // Must select network with same SSID
            if (ssid == null || targetConfig == null || configSsid != ssid) {
                // Returns unknown unless the current configuration matches the SSID already
                // recorded.
                return 0
            }

            return when {
                // Any enabled WPA key management marks the network as encrypted (2).
                targetConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK) ||
                        targetConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                        targetConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ->
                    2
                else -> {
                    // any other configuration counts as unencrypted
                    targetConfig.wepKeys[0]
                    // Any configuration without those key-management bits is reported as
                    // unencrypted.
                    1
                }
            }
        }

        /**
         * Throws unless a from call was accepted, so a builder whose calls were all skipped by
         * version checks cannot build.
         */
        fun build() = if (inUse) {
            CompatNetworkInfo(ssid, networkType, security, connectionStatus)
        } else {
            throw IllegalStateException("from(...) method has not been called")
        }
    }

    companion object CREATOR : Parcelable.Creator<CompatNetworkInfo> {
        /**
         * Reads the fields in the same order writeToParcel writes them: ssid, networkType,
         * security, connectionStatus.
         */
        override fun createFromParcel(parcel: Parcel) = CompatNetworkInfo(
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
        )

        override fun newArray(sz: Int) = arrayOfNulls<CompatNetworkInfo>(sz)
    }

    override fun describeContents() = 0
    /**
     * The order here must stay in step with createFromParcel, or the integer codes would be read
     * into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ssid)
        parcel.writeInt(networkType)
        parcel.writeInt(security)
        parcel.writeInt(connectionStatus)
    }

    override fun equals(other: Any?) = if (other === this) {
        true
    } else if (
        other is CompatNetworkInfo &&
        ssid == other.ssid &&
        networkType == other.networkType &&
        security == other.security &&
        connectionStatus == other.connectionStatus
    ) {
        true
    } else { false }

    /**
     * Folds as ((h(ssid)·31 + type)·31 + security)·31 + status, with a null ssid adding 0; this
     * matches the fields compared in equals.
     */
    override fun hashCode() = listOf(ssid, networkType, security, connectionStatus)
        .fold(0) { acc, it -> acc * 31 + (it?.hashCode() ?: 0) }
}
