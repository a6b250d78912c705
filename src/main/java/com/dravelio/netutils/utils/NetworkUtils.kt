package com.dravelio.netutils.utils

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build

import androidx.annotation.RequiresPermission
import androidx.core.content.getSystemService

import com.dravelio.netutils.model.CompatNetworkInfo

object NetworkUtils {

    /**
     * Gives the [CompatNetworkInfo] for the first Wi-Fi network
     * if there is any.
     */
    @RequiresPermission(ACCESS_NETWORK_STATE)
    fun getActiveWifiNetworkInfo(context: Context): CompatNetworkInfo? {
        val connectivityManager = context.getSystemService<ConnectivityManager>() ?: return null
        val builder = CompatNetworkInfo.Builder(context)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            var validNetwork: Network? = null
            // Only the first network reporting Wi-Fi transport is used, and allNetworks gives no
            // stated order; with several Wi-Fi networks the choice is not pinned down.
            for (network in connectivityManager.allNetworks) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
                    validNetwork = network
                    break
                }
            }
            if (validNetwork == null) {
                return null
            }
            // The null check above guarantees validNetwork is set here.
            builder.from(network = validNetwork!!)
        } else {
            // Before Lollipop there is no per-network capability API, so the legacy TYPE_WIFI
            // lookup is the only way to find the Wi-Fi network.
            val networkInfo = @Suppress("DEPRECATION") connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                ?: return null
            builder.from(networkInfo)
        }

        return builder.build()
    }

    /**
     * Fetches the devices active Wi-Fi SSID if there is one connected.
     *
     * From Android P the SSID is taken from [WifiInfo.getSSID] of [WifiManager],
     * on lower versions from the extra info of the active network given by
     * [ConnectivityManager].
     * The returned SSID is always wrapped in quotation marks.
     */
    @RequiresPermission(ACCESS_NETWORK_STATE)
    @Suppress("DEPRECATION")
    fun getActiveWifiSSID(context: Context): String? {
        val ssid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val wifiManager = context.getSystemService<WifiManager>()
            wifiManager?.connectionInfo?.ssid
        } else {
            val connectivityManager = context.getSystemService<ConnectivityManager>()
            val networkInfo = connectivityManager?.activeNetworkInfo

            networkInfo?.extraInfo
        }
        // "<unknown ssid>" is treated as no SSID, so callers get null instead of a placeholder
        // they would have to recognise.
        return if (ssid == null || ssid == "<unknown ssid>") {
            null
        } else if (!(ssid.length >= 2
                && ssid[0] == '\"'
                && ssid[ssid.length - 1] == '\"')
        ) {
            "\"$ssid\""
        } else {
            ssid
        }
    }

    /**
     * Fetches the active network.
     *
     * If the active network is a VPN, the first non-VPN network with the transport
     * the VPN runs over (ethernet, Wi-Fi, cellular or Bluetooth, checked in this order)
     * is returned instead. If there is none, the first non-VPN network is returned.
     *
     * Please consider: this returns just the network regardless of its quality/signal
     *  strength.
     */
    @RequiresPermission(ACCESS_NETWORK_STATE)
    fun getActiveNetwork(context: Context): Network? {
        val connectivityManager = context.getSystemService<ConnectivityManager>() ?: return null
        val networkTransport: Int?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities = if (activeNetwork != null) {
                connectivityManager.getNetworkCapabilities(activeNetwork)
            } else {
                null
            }
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    // The order decides the result when a VPN reports several transports: ethernet
                    // wins over Wi-Fi, Wi-Fi over cellular, and Bluetooth comes last.
                    networkTransport = if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        NetworkCapabilities.TRANSPORT_ETHERNET
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        NetworkCapabilities.TRANSPORT_WIFI
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                        NetworkCapabilities.TRANSPORT_BLUETOOTH
                    } else {
                        null
                    }
                } else {
                    // A non-VPN active network is already the one carrying traffic, so it is
                    // returned without scanning allNetworks.
                    return activeNetwork
                }
            } else {
                networkTransport = null
            }
        } else {
            // Pre-Q types are mapped to transport constants so the shared search below can compare
            // both branches with hasTransport.
            @Suppress("DEPRECATION") // Maps the deprecated network types to transports
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            networkTransport =
                if (activeNetworkInfo?.type == ConnectivityManager.TYPE_ETHERNET) {
                    NetworkCapabilities.TRANSPORT_ETHERNET
                } else if (activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI) {
                    NetworkCapabilities.TRANSPORT_WIFI
                } else if (activeNetworkInfo?.type == ConnectivityManager.TYPE_MOBILE) {
                    NetworkCapabilities.TRANSPORT_CELLULAR
                } else if (activeNetworkInfo?.type == ConnectivityManager.TYPE_BLUETOOTH) {
                    NetworkCapabilities.TRANSPORT_BLUETOOTH
                } else {
                    null
                }
        }
        // A VPN whose capabilities name no underlying transport, or a pre-Q type outside the four
        // mapped ones, leaves networkTransport null, so the search by transport is skipped and
        // only the first non-VPN fallback applies.
        if (networkTransport != null) {
            // Finally we search for the desired network
            val validNetwork = connectivityManager.allNetworks.find { network ->
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                // VPN networks usually also report the transport they run over, so excluding
                // TRANSPORT_VPN is what keeps the search from returning the VPN itself.
                networkCapabilities != null &&
                        !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) &&
                        networkCapabilities.hasTransport(networkTransport)
            }
            if (validNetwork != null) {
                return validNetwork
            }
        }
        // Otherwise returns the first network that is not a VPN, if there is any.
        connectivityManager.allNetworks.forEach { network ->
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities != null &&
                !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            ) {
                return network
            }
        }
        return null
    }

    /**
     * Gives the [CompatNetworkInfo] for the network which is actually
     * used to access the internet.
     *
     * From SDK level 29 the network is determined by [getActiveNetwork].
     */
    @RequiresPermission(ACCESS_NETWORK_STATE)
    fun getActiveNetworkInfo(context: Context): CompatNetworkInfo? {
        val connectivityManager = context.getSystemService<ConnectivityManager>() ?: return null
        val builder = CompatNetworkInfo.Builder(context)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q on, the network comes from getActiveNetwork, so a VPN is resolved to the
            // network underneath it rather than the VPN itself.
            builder.from(network = getActiveNetwork(context) ?: return null)
        } else {
            val networkInfo = @Suppress("DEPRECATION") connectivityManager.activeNetworkInfo
                ?: return null
            builder.from(networkInfo)
        }

        return builder.build()
    }

    /**
     * Checks whether the first network that is not a VPN is connected.
     * Below SDK level 29 the active network is checked.
     */
    @RequiresPermission(ACCESS_NETWORK_STATE)
    fun hasNetwork(context: Context): Boolean {
        val connectivityManager = context.getSystemService<ConnectivityManager>()

        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                var hasNetwork = false
                // From Q on this checks the first non-VPN network in allNetworks, which is not
                // necessarily the active one.
                val network = connectivityManager.allNetworks.filter { network ->
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                    networkCapabilities != null &&
                            !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                }.firstOrNull()
                if (network != null) {
                    val builder = CompatNetworkInfo.Builder(context)
                    builder.from(network)
                    // connection status 2 means connected
                    if (builder.build().connectionStatus == 2) {
                        hasNetwork = true
                    }
                }
                return hasNetwork
            } else {
                val builder = CompatNetworkInfo.Builder(context)
                // activeNetworkInfo may be null here; unlike the other branch there is no early
                // return, so the result depends on how the builder handles a null argument.
                builder.from(@Suppress("DEPRECATION") connectivityManager.activeNetworkInfo)
                return builder.build().connectionStatus == 2
            }
        }

        // Without a ConnectivityManager the device is reported as having no network.
        return false
    }
}
