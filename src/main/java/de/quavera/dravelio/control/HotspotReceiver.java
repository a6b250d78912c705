/*
 * Watches Wi-Fi broadcasts and turns them into hotspot handling for the app. processNetworkChange
 * rebuilds the Wi-Fi helper and the settings and hotspot stores on every broadcast. It then
 * reduces the network info to one of three connection states and acts only when that state
 * changes. On a change to connected it finds or creates a stored hotspot record, remembers it as
 * the last connected one and carries out its action. On a change to disconnected it copies that
 * record into the last-disconnected slot. The two public handlers read mSetting and mHotspots, so
 * processNetworkChange must have run on this instance first.
 */
package de.quavera.dravelio.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.data.HotspotsRepository;
import de.quavera.dravelio.data.SettingsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.data.deprecated.PersistentDataHotspotsStore;
import de.quavera.dravelio.data.deprecated.PersistentDataManager;
import de.quavera.dravelio.data.deprecated.PersistentDataSettingsStore;
import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.utils.WifiHelper;

public class HotspotReceiver extends BroadcastReceiver {

    private static final String TAG = HotspotReceiver.class.getSimpleName();

    /**
     * Collapses the NetworkInfo states into three values; every state other than CONNECTING or
     * CONNECTED counts as DISCONNECTED.
     */
    private static enum WifiConnectionState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    };

    private WifiHelper mWifiHelper;
    private SettingsRepository mSetting;
    private HotspotsRepository<SituationType> mHotspots;
    /**
     * Starts as null, so the first state computed on an instance always counts as a change. The
     * value lives on this instance only, so repeats are suppressed only while the same instance
     * keeps getting broadcasts.
     */
    private WifiConnectionState state = null;

    public HotspotReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Only the two Wi-Fi actions are handled; any other action is ignored.
        switch (action) {
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                processNetworkChange(context, intent);
                break;
        }
    }

    /**
     * Computes the new state, stores it and returns true only if it differs from the previous one.
     * Example: CONNECTING then CONNECTED returns true twice, but a second CONNECTED broadcast
     * returns false, so a hotspot's action is not carried out again.
     */
    private boolean nextState(NetworkInfo info, WifiConfiguration activeConfig) {
        boolean stateChanged = false;
        WifiConnectionState new_state;

        // Without an active Wi-Fi configuration the result is DISCONNECTED whatever the network
        // info says.
        if (activeConfig == null) {
            new_state = WifiConnectionState.DISCONNECTED;
        } else if (info != null) {
            if (info.getState() == NetworkInfo.State.CONNECTING) {
                new_state = WifiConnectionState.CONNECTING;
            } else if (info.getState() == NetworkInfo.State.CONNECTED) {
                new_state = WifiConnectionState.CONNECTED;
            } else {
                new_state = WifiConnectionState.DISCONNECTED;
            }
        } else {
            // WIFI_STATE_CHANGED_ACTION carries no networkInfo extra, so for that action info is
            // null and the state is DISCONNECTED unless a configuration is active.
            new_state = WifiConnectionState.DISCONNECTED;
        }

        if (state != new_state) {
            state = new_state;
            stateChanged = true;
        }
        return stateChanged;
    }

    private void processNetworkChange(Context context, Intent intent) {
        mWifiHelper = new WifiHelper(context);
        // The shared PersistentDataManager is initialised with the context before any store is
        // built on it, because a broadcast can arrive before anything else has done so.
        PersistentDataManager pdm = PersistentDataManager.getInstance();
        if (!pdm.isInitialized()) {
            pdm.init(context);
        }
        mSetting = new PersistentDataSettingsStore(pdm);
        mHotspots = new PersistentDataHotspotsStore(pdm, mWifiHelper, mSetting);

        WifiConfiguration activeConfig = mWifiHelper.getCurrentWifi();
        Bundle extras = intent.getExtras();
        // "networkInfo" is the extra key under which WifiManager puts the NetworkInfo for
        // NETWORK_STATE_CHANGED_ACTION.
        NetworkInfo info = extras.getParcelable("networkInfo");

        if (nextState(info, activeConfig)) {
            // A change to CONNECTING falls through to default and does nothing, but it has already
            // updated state, so a later CONNECTED still counts as a change.
            switch (state) {
                case CONNECTED: {
                    String SSID = mWifiHelper.getSSID(activeConfig);
                    if (SSID == null) {
                        Log.e(TAG, "Error: SSID is null");
                        break;
                    }
                    boolean encrypted = mWifiHelper.isSecure(activeConfig);
                    CgHotspot hotspot = mHotspots.getHotspot(SSID);
                    CgHotspot.Action action;
                    // An SSID with no stored record gets a new record whose action is the default
                    // for secure or open hotspots. In this method that record is saved only as
                    // LAST_CONNECTED.
                    if (hotspot == null) {
                        // Check if this is new connected hotspot

                        if (encrypted) {
                            action = mSetting.getDefaultSecureHotspotAction();
                        } else {
                            action = mSetting.getDefaultUnsecureHotspotAction();
                        }
                        hotspot = new CgHotspot(SSID, encrypted, action);
                        Log.d(TAG, "Setting action " + (action != null ? action.name() : "null") +
                                " for new " + (hotspot.isSecure() ? "secure" : "insecure") +
                                " hotspot " + hotspot.getSsid());
                    } else {
                        action = hotspot.getAction(); // use action from storage
                    }
                    // A null action is logged and the hotspot is not handled further.
                    if(action == null) {
                        FirebaseCrash.logcat(Log.INFO,HotspotReceiver.class.getSimpleName(),"error: action is null");
                        break;
                    }
                    // Saved before the action runs so that onDisconnectedHotspot can later read it
                    // back as the last connected hotspot.
                    mHotspots.saveHotspotForSituation(SituationType.LAST_CONNECTED, hotspot);

                    onConnectedHotspot(hotspot);
                    break;
                }
                case DISCONNECTED: {
                    onDisconnectedHotspot();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Applies gates in order: the protection setting must be on; on API 21 and later, power saving
     * must be off (the user is told otherwise); with a VPN already connected only the Disconnect
     * action is acted on. Otherwise it dispatches on the hotspot's action.
     */
    public void onConnectedHotspot(CgHotspot hotspot) {
        CgApp app = CgApp.getSharedInstance();
        Log.d(TAG, "On Hotspot Connected: " + hotspot.getSsid());
        if (!mSetting.isHotspotProtectionEnabled()) {
            Log.i(TAG, "Skipping Hotspot - Feature disabled");
            return;
        } else {
            PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
            // PowerManager.isPowerSaveMode exists only from API level 21, so older devices skip
            // this check.
            if (Build.VERSION.SDK_INT >= 21) {
                if (pm.isPowerSaveMode()) {
                    app.showWifiProtectionDisabledInPoweSavingMode();
                    return;
                }
            }
        }

        ConnectivityManager m = (ConnectivityManager) CgApp.getSharedInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo vpn = m.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        // While a VPN network is connected, every action other than Disconnect returns here
        // without any further app call.
        if (vpn != null && vpn.isConnected()) {
            if(hotspot.getAction() == CgHotspot.Action.Disconnect) {
                FirebaseCrash.logcat(Log.DEBUG,TAG,"do disconnect for wifi | " + hotspot.getSsid());
                app.onHotspotDisconnectAction();
            }
            return;
        }

        FirebaseCrash.logcat(Log.DEBUG,TAG,hotspot.getAction().name() + " | " + hotspot.getSsid());
        switch (hotspot.getAction()) {
            case Connect:
                app.onHotspotConnectAction(hotspot);
                break;
            // Without a VPN, Disconnect is deliberately a no-op in this switch.
            case Disconnect:
                break;
            case Ask:
                app.onHotspotAskAction(hotspot);
                break;
            case Ignore:
                FirebaseCrash.logcat(Log.DEBUG,TAG,"do nothing for wifi | " + hotspot.getSsid());
                break;
            default:
                FirebaseCrash.logcat(Log.DEBUG,TAG,String.format("unknown action `%s` for wifi | %s",hotspot.getAction().name(),hotspot.getSsid()));
                break;
        }

    }

    /**
     * Moves the LAST_CONNECTED record into LAST_DISCONNECTED. If nothing was stored, the null
     * record is passed to the save call as it is.
     */
    public void onDisconnectedHotspot() {
        CgHotspot hotspot = mHotspots.getHotspotForSituation(SituationType.LAST_CONNECTED);
        Log.d(TAG, "On Hotspot disconnected: " + (hotspot != null ? hotspot.getSsid() : "null"));
        mHotspots.saveHotspotForSituation(SituationType.LAST_DISCONNECTED, hotspot);
    }

}
