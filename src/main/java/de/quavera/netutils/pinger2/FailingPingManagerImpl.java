/*
 * Implements every PingManager call by only logging an error, so callers of createPingManager
 * still get an object when the selector-based manager failed to build; it starts no pings and
 * invokes no callbacks, so results never arrive.
 */
package de.quavera.netutils.pinger2;

import android.util.Log;

import de.quavera.netutils.data.Destination;
import de.quavera.netutils.data.PingInstance;

import java.util.List;

/**
 * No-op sink used when the async ping manager could not be created.
 */
class FailingPingManagerImpl extends PingManager {

    private final static String TAG = FailingPingManagerImpl.class.getSimpleName();

    @Override
    public void startNewPings(List<Destination> destinations, PingCallback callback) {
        Log.e(TAG, "Error AsyncPingManager not in use");
    }

    @Override
    public void cancelPings() {
        Log.e(TAG, "Error AsyncPingManager not in use");
    }

    @Override
    public void onFailedPing(PingInstance instance) {
        Log.e(TAG, "Error AsyncPingManager not in use");
    }

    @Override
    public void onSuccessfulPing(PingInstance instance) {
        Log.e(TAG, "Error AsyncPingManager not in use");
    }
}
