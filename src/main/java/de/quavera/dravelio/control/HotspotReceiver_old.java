/*
 * Tracks Wi-Fi connection changes from system broadcasts and notifies the hotspot manager when a
 * hotspot is joined or left. onReceive injects dependencies, then passes both Wi-Fi actions to
 * processNetworkChange. processNetworkChange acts only when nextState reports a change of the
 * static state, which all receiver instances share. On a change to CONNECTED, the hotspot is
 * looked up by SSID, or built with a default action from settings, and is then saved as last
 * connected.
 */
package de.quavera.dravelio.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.helper.WifiHelper;
import de.quavera.dravelio.model.CgHotspot;
import de.quavera.dravelio.repositories.contracts.HotspotsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import javax.inject.Inject;

public class HotspotReceiver_old extends BroadcastReceiver {

    @Inject
    SettingsRepository mSetting;

    @Inject
    HotspotsRepository<SituationType> mHotspots;

    @Inject
    WifiHelper mWifiHelper;

    @Inject
    HotspotManager_old mHotspotManager;

    private enum WifiConnectionState {
        DISCONNECTED, CONNECTING, CONNECTED
    }
    /**
     * Static so it outlives one receiver instance; it starts null, so the first event always
     * counts as a change.
     */
    private static WifiConnectionState state = null;

    private static final String TAG = HotspotReceiver_old.class.getSimpleName();

    /**
     * Injection runs on every broadcast, before any of the fields below are used.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ((ApplicationContract.DraveLioApplication)context.getApplicationContext())
                .getAppComponent()
                .newLegacyHotspotComponent()
                .inject(this);

        String action = intent.getAction();
        // Null or other actions are ignored.
        if (action != null) {
            switch (action) {
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    processNetworkChange(context, intent);
                    break;
            }
        }
    }

    /**
     * Stores the derived state and returns true only when it differs from the stored one. A null
     * configuration gives DISCONNECTED even if the info says CONNECTED, and any NetworkInfo state
     * other than CONNECTING or CONNECTED also maps to DISCONNECTED.
     */
    private boolean nextState(NetworkInfo networkInfo, WifiConfiguration wifiConfiguration) {
        WifiConnectionState nextState;

        if (wifiConfiguration == null) {
            nextState = WifiConnectionState.DISCONNECTED;
        } else if (networkInfo != null) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTING) {
                nextState = WifiConnectionState.CONNECTING;
            } else if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                nextState = WifiConnectionState.CONNECTED;
            } else {
                nextState = WifiConnectionState.DISCONNECTED;
            }
        } else {
            nextState = WifiConnectionState.DISCONNECTED;
        }

        // Example: two CONNECTED events in a row return true and then false, so the manager is
        // told once.
        if (state != nextState) {
            state = nextState;
            return true;
        }
        return false;
    }

    private void processNetworkChange(Context context, Intent intent) {
        WifiConfiguration wifiConfiguration = mWifiHelper.getCurrentWifi();
        // A broadcast without network info gives null here; with a current configuration present,
        // nextState then yields DISCONNECTED.
        Parcelable extra = intent.getExtras().getParcelable(WifiManager.EXTRA_NETWORK_INFO);
        if (nextState((NetworkInfo) extra, wifiConfiguration)) {
            // CONNECTING has no case, so it only updates the stored state.
            switch (state) {
                case CONNECTED:
                    String ssid = mWifiHelper.getSSID(wifiConfiguration);
                    // The state is already CONNECTED here, so repeated CONNECTED broadcasts will
                    // not retry this lookup until the state changes.
                    if (ssid == null) {
                        Log.e(TAG, "Error: SSID is null");
                        break;
                    }

                    CgHotspot hotspot;
                    boolean secured = mWifiHelper.isSecure(wifiConfiguration);
                    CgHotspot.Action action ;
                    // Known hotspots keep their stored action; an unknown SSID gets the settings
                    // default for secured or unsecured networks.
                    if ((hotspot = mHotspots.getHotspot(ssid))==null) {
                        if (secured) {
                            action = mSetting.getDefaultSecureHotspotAction();
                        } else {
                            action = mSetting.getDefaultUnsecureHotspotAction();
                        }
                        hotspot = new CgHotspot(ssid, secured, action);

                        // log new hotspot
                        Log.d(TAG, "Setting action " + (action != null ? action.name() : "null")
                                + " for new " + (hotspot.isSecure() ? "secure" : "insecure")
                                + " hotspot " + hotspot.getSsid());
                    } else {
                        action = hotspot.getAction();
                    }
                    // A null action is logged and the hotspot is not saved or handled further.
                    if (action == null) {
                        // this should not happen, as the action of a known hotspot or a new
                        // hotspot should not be null
                        FirebaseCrash.logcat(Log.INFO, HotspotReceiver_old.class.getSimpleName(), "error: action is null");
                        break;
                    }

                    // remember this hotspot
                    mHotspots.saveHotspotForSituation(SituationType.LAST_CONNECTED, hotspot);
                    mHotspotManager.onConnectedHotspot(hotspot);
                    break;
                // Also reached when the current configuration is missing.
                case DISCONNECTED:
                    mHotspotManager.onDisconnectedHotspot();
                    break;
            }
        }
    }
}
