/*
 * Reads saved wifi configurations: it classes a network's security from its allowed key management
 * and first WEP key, strips the quotes around an SSID, and picks the saved network whose status is
 * current. The wifi service is reached through the application context of the held context.
 */
package de.quavera.dravelio.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiHelper {

    public enum WifiSecurity{SECURITY_EAP, SECURITY_NONE, SECURITY_WEP, SECURITY_PSK}

    private Context mContext;

    public WifiHelper(Context context) {
        mContext = context;
    }

    /**
     * Only PSK and EAP count as secure; WEP and open networks both return false.
     */
    public boolean isSecure(WifiConfiguration config) {
        WifiSecurity security = getSecurity(config);
        return !(security == WifiSecurity.SECURITY_NONE || security == WifiSecurity.SECURITY_WEP);
    }

    /**
     * A quoted SSID such as "\"Home\"" (length 6) becomes Home by dropping the first and last
     * character; an unquoted name, or a bare pair of quotes of length 2, is returned unchanged.
     */
    public String getSSID(WifiConfiguration config) {
        int length = config.SSID.length();
        if (length > 2 && (config.SSID.startsWith("\"") && config.SSID.endsWith("\"")))
            return config.SSID.substring(1, length - 1);
        return config.SSID;
    }

    /**
     * Looks up the configured wifi network the device is currently connected to.
     * @return the current network's configuration, or null if there is none.
     */
    public WifiConfiguration getCurrentWifi() {
        WifiConfiguration currentConfig = null;
        WifiManager manager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager != null) {
            List<WifiConfiguration> configs = manager.getConfiguredNetworks();
            if (configs != null) {
                for (WifiConfiguration config : configs) {
                    if (config.status == WifiConfiguration.Status.CURRENT) {
                        currentConfig = config;
                        break;
                    }
                }
            }
        }
        return currentConfig;
    }

    /**
     * Checks run in order, so a configuration allowing both PSK and EAP is reported as PSK; WEP is
     * chosen only when neither is set and the first WEP key slot is filled.
     */
    private WifiSecurity getSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))
            return WifiSecurity.SECURITY_PSK;
        else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X))
            return WifiSecurity.SECURITY_EAP;
        else
            return (config.wepKeys[0] != null) ? WifiSecurity.SECURITY_WEP : WifiSecurity.SECURITY_NONE;
    }
}
