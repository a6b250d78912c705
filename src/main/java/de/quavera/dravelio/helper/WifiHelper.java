/*
 * Inspects Wi-Fi configurations. It can find the configured network whose status is CURRENT, strip
 * the quotes from its SSID, and classify its key management as PSK, EAP, WEP or open. isSecure
 * builds on the private getSecurity classification, and the stored Context is used only to reach
 * the WifiManager.
 */
package de.quavera.dravelio.helper;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Class used for networking related operations.
 */
public class WifiHelper {

    private Context mContext;

    /**
     * Basic constructor.
     */
    public WifiHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Method used for checking some wifi security.
     *
     * @param configuration Wifi configuration
     * @return boolean
     */
    public boolean isSecure(WifiConfiguration configuration) {
        WifiSecurity security = getSecurity(configuration);
        // Only PSK and EAP count as secure, so open networks and WEP both return false.
        return security != WifiSecurity.SECURITY_NONE && security != WifiSecurity.SECURITY_WEP;
    }

    public String getSSID(WifiConfiguration config) {
        String configSSID = config.SSID;
        String ssid;
        int len = configSSID.length();
        // Strips the surrounding quotes. For example, "Home" becomes Home. The length check leaves
        // a bare pair of quotes, and any shorter string, unchanged.
        if (len > 2 && configSSID.startsWith("\"") && configSSID.endsWith("\"")) {
            ssid = configSSID.substring(1, len - 1);
        } else {
            ssid = configSSID;
        }

        return ssid;
    }


    public WifiConfiguration getCurrentWifi() {
        // Uses the application context to obtain the WifiManager. Any null manager or null
        // configuration list makes the method return null.
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
            if (configurations != null) {
                for (WifiConfiguration config : configurations) {
                    // Returns the first configuration marked CURRENT. If none matches, the loop
                    // ends and null is returned.
                    if (config.status == WifiConfiguration.Status.CURRENT)
                        return config;
                }
            }
        }

        return null;
    }

    /**
     * Enum about Wifi security types.
     */
    public enum WifiSecurity {
        SECURITY_EAP, SECURITY_NONE, SECURITY_WEP, SECURITY_PSK
    }


    private WifiSecurity getSecurity(WifiConfiguration config) {
        // The checks run in order, so a configuration that allows both WPA_PSK and WPA_EAP is
        // classed as PSK.
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
            return WifiSecurity.SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_EAP) || config.allowedKeyManagement.get(KeyMgmt.IEEE8021X)) {
            return WifiSecurity.SECURITY_EAP;
        }
        // With neither PSK nor EAP/802.1X key management, only the first WEP key slot decides
        // between WEP and open.
        return (config.wepKeys[0] != null) ? WifiSecurity.SECURITY_WEP : WifiSecurity.SECURITY_NONE;
    }
}
