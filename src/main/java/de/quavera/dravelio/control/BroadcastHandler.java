/*
 * Decides, each time the device joins a Wi-Fi network, whether to ignore it, ask the user about
 * the VPN, or start the VPN. onReceive passes connected Wi-Fi state changes to checkWifi, which
 * wraps the whole check in a Runnable. That Runnable reads the current SSID/BSSID, estimates
 * whether the network is insecure, builds a CgHotspot and acts on its action code. On API 23+ the
 * first call with an Activity context routes the Runnable through a location permission request;
 * later calls run it directly. The last seen SSID is persisted so that a repeated network only
 * re-triggers for the connect action.
 */
package de.quavera.dravelio.control;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import de.quavera.dravelio.gui.BaseActivity;
import de.quavera.dravelio.gui.MainActivity;
import de.quavera.dravelio.gui.dialogs.HotspotDialog;
import de.quavera.dravelio.model.CgHotspot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BroadcastHandler extends BroadcastReceiver {

    private static final String TAG = BroadcastHandler.class.getSimpleName();
    /**
     * Process-wide flag shared by every checkWifi call; once a permission request has been handed
     * to an Activity it stays true and later checks skip the request; nothing in this code sets it
     * back.
     */
    public static boolean askedForLocation = false;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo nInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            Log.v(TAG, "Network State: " + nInfo.getDetailedState().toString());
            // Only a Wi-Fi network that reports itself connected starts the check; intermediate
            // and disconnected states are just logged.
            if (nInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (nInfo.isConnected()) {
                    checkWifi(context);
                }
            }
        }
    }

    /**
     * Public entry point also usable outside the receiver; the permission path below is only taken
     * when the context is an Activity.
     */
    public static void checkWifi(final Context context) {
        if(PersistentDataManager.isWlanDetectionEnabled(context)) {
            Runnable nextStep = new Runnable() {
                @Override
                public void run() {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                    String ssid = wifiInfo.getSSID();
                    String bssid = wifiInfo.getBSSID();
                    // Skips the check when the connection reports no usable identity: a null or
                    // empty SSID, the literal "0x", or a missing BSSID.
                    if (ssid != null && !ssid.isEmpty() && !ssid.equals("0x") && bssid != null && !bssid.isEmpty()) {
                        // No decision is made while a hotspot dialog is already open or while the
                        // VPN is already connected.
                        if (!HotspotDialog.isShowing(context) && VpnInfo.getVpnState() != VpnInfo.ConnectionState.CONNECTED) {
                            boolean hasCoarseAccessLocation = false;
                            boolean hasFineAccessLocation = false;
                            boolean isWpaOrWep = false;
                            // Starts as insecure, so on API 17+ a network with no matching
                            // configured entry is treated as insecure.
                            boolean isInsecureWiFi = true;
                            List<ScanResult> scanResults = null;
                            // On API 23+ both flags come from the permissions the app's manifest
                            // requests; below API 23 both are taken as true.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                try {
                                    PackageInfo info = context.getApplicationContext().getPackageManager()
                                            .getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_PERMISSIONS);
                                    if (info.requestedPermissions != null) {
                                        for (String permission : info.requestedPermissions) {
                                            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION))
                                                hasCoarseAccessLocation = true;
                                            if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION))
                                                hasFineAccessLocation = true;
                                            if (hasCoarseAccessLocation && hasFineAccessLocation)
                                                break;
                                        }
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    // If the package lookup fails both flags stay false, so scan
                                    // results are not read and scanResults stays null.
                                    e.printStackTrace();
                                }
                            } else {
                                hasCoarseAccessLocation = true;
                                hasFineAccessLocation = true;
                            }
                            if (hasCoarseAccessLocation && hasFineAccessLocation) {
                                // scanResults is only filled here; when it stays null the pre-17
                                // scan fallback further down cannot apply.
                                scanResults = wifiManager.getScanResults();
                                for (ScanResult result : scanResults) {
                                    if (result != null && result.SSID != null && result.SSID.equals(ssid)) {
                                        String capabilities = result.capabilities;
                                        Log.d(TAG, result.SSID + " capabilities: " + capabilities);

                                        // The first scan result with the same SSID decides; e.g.
                                        // capabilities "[WPA2-PSK-CCMP][ESS]" contain "WPA", so
                                        // isWpaOrWep becomes true.
                                        if (capabilities.contains("WPA") || capabilities.contains("WEP")) {
                                            isWpaOrWep = true;
                                        }
                                        break;
                                    }
                                }
                            }

                            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
                            if (configuredNetworks != null) {
                                for (WifiConfiguration configuredNetwork : configuredNetworks) {
                                    if (configuredNetwork != null && configuredNetwork.SSID != null && configuredNetwork.SSID.equals(ssid)) {
                                        // allowedKeyManagement is a BitSet and bit 0 is
                                        // KeyMgmt.NONE, so an open configured network yields true
                                        // (insecure) while a WPA-PSK one, which sets bit 1
                                        // instead, yields false.
                                        isInsecureWiFi = configuredNetwork.allowedKeyManagement.get(0);
                                        break;
                                    }
                                }
                            }
                            // On API 17+ the configured-network result stands; below 17 any read
                            // scan results override it, e.g. a WEP capability gives isWpaOrWep
                            // true and so isInsecureWiFi false.
                            if (Build.VERSION.SDK_INT >= 17) {
                                // keep the result from the configured network's key management
                            } else if (scanResults != null && scanResults.size() > 0) {
                                isInsecureWiFi = !isWpaOrWep;
                            }

                            CgHotspot currentHotspot = new CgHotspot(ssid, isInsecureWiFi, context);
                            String actionName;
                            // Action codes 1 Ignore, 2 Ask, 3 Connect, anything else None; the
                            // name is only used in the log line below.
                            switch (currentHotspot.getAction()) {
                                case 1:
                                    actionName = "Ignore";
                                    break;
                                case 2:
                                    actionName = "Ask";
                                    break;
                                case 3:
                                    actionName = "Connect";
                                    break;
                                default:
                                    actionName = "None";
                                    break;
                            }
                            Log.i(TAG + ".checkWiFi", "Detected WiFi '" + ssid + "'"
                                    + " VPNInfo " + VpnInfo.getVpnState()
                                    + " | HotspotDialog.isShowing: " + HotspotDialog.isShowing(context)
                                    + " | Action: " + actionName
                            );
                            String lastSeenWifi = PersistentDataManager.getLastSeenWifi(context);
                            // Acts when the SSID differs from the persisted one, or always for
                            // action 3; e.g. rejoining the same "Ask" network opens no new dialog,
                            // while the same "Connect" network reconnects each time.
                            if (!ssid.equals(lastSeenWifi) || currentHotspot.getAction() == 3) {
                                // Saved before the switch, so networks with Ignore or None also
                                // become the last seen SSID.
                                PersistentDataManager.saveLastSeenWifi(context, ssid);
                                switch (currentHotspot.getAction()) {
                                    case 2:
                                        if (!HotspotDialog.isShowing(context)) {
                                            new HotspotDialog().create(context, currentHotspot);
                                        }
                                        break;
                                    case 3:
                                        Log.i(TAG, "Trigger Auto-Connect for " + (isInsecureWiFi ? "insecure" : "secure") + " WiFi '" + currentHotspot.getSsid() + "'");
                                        // Connects through the running main activity when it is
                                        // active and has an instance; otherwise the VPN is started
                                        // via HotspotDialog with the given context.
                                        if (MainActivity.isAppActive(context) && MainActivity.getInstance() != null)
                                            MainActivity.getInstance().onDoConnect("WiFi Action connect");
                                        else
                                            HotspotDialog.connectVpn(context);
                                        break;
                                    default:
                                        // Action 1 (Ignore) and unknown codes end here with only a
                                        // log entry.
                                        Log.d(TAG, "Unhandled WiFi-Action " + currentHotspot.getAction());
                                        break;
                                }
                            }
                        }
                    }
                }
            };
            // The permission request happens at most once per process, and only on API 23+.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !askedForLocation) {
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                try {
                    // A non-Activity context, such as the receiver's, throws here; the catch runs
                    // the check directly and leaves askedForLocation false, so a later Activity
                    // call still asks.
                    Activity activity = (Activity) context;
                    BaseActivity.runOnPermissionGranted(activity,
                            permissions.toArray(new String[permissions.size()]),
                            nextStep, 11);
                    // Set as soon as the request has been handed off, whatever the outcome of the
                    // request.
                    askedForLocation = true;
                } catch (ClassCastException cce) {
                    nextStep.run();
                }
            } else {
                nextStep.run();
            }
        }
    }
}
