/*
 * Reads network state through ConnectivityManager and WifiManager and wraps the result in
 * CompatNetworkInfo via its Builder. It picks newer or deprecated platform calls by SDK level. The
 * object keeps no state of its own. Each lookup returns null when the system service is
 * unavailable or no matching network exists. hasNetwork builds on getActiveNetworkInfo.
 */
package de.quavera.dravelio.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat
import de.quavera.dravelio.control.wifi.model.CompatNetworkInfo

object NetworkUtils {

    fun getActiveWifiNetworkInfo(context: Context) : CompatNetworkInfo? {
        val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java) ?: return null
        val builder = CompatNetworkInfo.Builder(context)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Takes the first network in allNetworks that has Wi-Fi transport, which need not be
            // the active default network. A network with null capabilities counts as not Wi-Fi.
            val network = connectivityManager.allNetworks.firstOrNull {
                connectivityManager.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
            }
            if (network == null) {
                return null
            } else {
                builder.from(network)
            }
        } else {
            // Below Lollipop, the Wi-Fi network is instead looked up by type through the
            // deprecated NetworkInfo API.
            @Suppress("DEPRECATION")
            val networkInfo : NetworkInfo? = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if(networkInfo == null){
                return null
            } else {
                builder.from(networkInfo)
            }
        }
        return builder.build()
    }

    fun getActiveWifiSSID(context: Context) : String? {
        val ssid : String?
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            val wifiManager = ContextCompat.getSystemService(context, WifiManager::class.java)
            val wifiInfo = wifiManager?.connectionInfo
            ssid = wifiInfo?.ssid
        } else {
            val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
            @Suppress("DEPRECATION")
            ssid = connectivityManager?.activeNetworkInfo?.extraInfo
        }
        // The result is returned quoted or as null. A plain MyNet becomes "MyNet", an already
        // quoted value is kept as it is, and the literal <unknown ssid> maps to null.
        if(ssid == null || ssid == "<unknown ssid>"){
            return null
        } else if(ssid.length >= 2 && ssid[0] == '"' && ssid[ssid.lastIndex] == '"'){
            return ssid
        }
        return "\"$ssid\""
    }

    fun getActiveNetworkInfo(context: Context): CompatNetworkInfo? {
        val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java) ?: return null
        val builder = CompatNetworkInfo.Builder(context)
        // From Android M onward, the active Network is used. Older versions fall back to the
        // deprecated activeNetworkInfo.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            val activeNetwork = connectivityManager.activeNetwork
            if(activeNetwork == null)
                return null
            builder.from(activeNetwork)
        } else {
            @Suppress("DEPRECATION")
            val activeNetworkInfo : NetworkInfo? = connectivityManager.activeNetworkInfo
            if(activeNetworkInfo == null)
                return null
            builder.from(activeNetworkInfo)
        }
        return builder.build()
    }

    fun hasNetwork(context: Context): Boolean {
        // A missing service or no active network makes info null, which yields false.
        val info = getActiveNetworkInfo(context)
        // status 2 means connected
        return info?.connectionStatus == 2
    }
}
