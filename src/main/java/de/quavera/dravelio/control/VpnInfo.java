/*
 * Derives one connection state for the VPN from three sources: the last status number kept here,
 * the state string reported by LogReceiver, and the flags of the VpnTask singleton. Callers update
 * the stored status through the setter, and getVpnState reads all three sources again on each
 * call.
 */
package de.quavera.dravelio.control;

import de.quavera.dravelio.control.connection.VpnTask;

public abstract class VpnInfo {

    // -1 means no VPN status is known yet
    private static int lastKnownCgVpnStatus = -1;
    private static final String TAG = VpnInfo.class.getSimpleName();

    public enum ConnectionState {DISCONNECTED, INITIALIZING, CONNECTING_OPEN_VPN, CONNECTED, VPN_INTERRUPTED}

    /**
     * Checks run in order and the first match wins: status -1 with NOPROCESS and no task gives
     * DISCONNECTED; status 0 with CONNECTED gives CONNECTED; initializing with NOPROCESS gives
     * INITIALIZING; any other non-NOPROCESS state while not initializing, including a null state,
     * gives CONNECTING_OPEN_VPN; anything else is logged and reported as VPN_INTERRUPTED.
     */
    public static ConnectionState getVpnState() {
        ConnectionState stateToReturn;
        boolean disconnected = lastKnownCgVpnStatus == -1;
        boolean processNotRunning = LogReceiver.getCurrentState() != null && LogReceiver.getCurrentState().equals("NOPROCESS");
        boolean processConnected = lastKnownCgVpnStatus == 0 && LogReceiver.getCurrentState() != null && LogReceiver.getCurrentState().equals("CONNECTED");
        boolean taskRunning = VpnTask.getInstance() != null && VpnTask.getInstance().isRunning();
        boolean initializing = VpnTask.getInstance() != null && VpnTask.getInstance().isInitialisingBeforeStartingOpenVPN();

        String msg = "disconnected: " + disconnected + " | processNotRunning: " + processNotRunning + " | processConnected: " + processConnected + " | taskRunning: " + taskRunning + " | initializing: " + initializing;

        if (disconnected && processNotRunning && !initializing && !taskRunning) {
            stateToReturn = ConnectionState.DISCONNECTED;
        } else if (!initializing && !processNotRunning && !disconnected && processConnected) {
            stateToReturn = ConnectionState.CONNECTED;
        } else if (initializing && processNotRunning) {
            stateToReturn = ConnectionState.INITIALIZING;
        } else if (!initializing && !processNotRunning) {
            stateToReturn = ConnectionState.CONNECTING_OPEN_VPN;
        } else {
            Log.i(TAG, msg);
            stateToReturn = ConnectionState.VPN_INTERRUPTED;
        }
        return stateToReturn;
    }

    public static int getLastKnownCgVpnStatus() {
        return lastKnownCgVpnStatus;
    }

    public static void setLastKnownCgVpnStatus(int lastKnownCgVpnStatus) {
        VpnInfo.lastKnownCgVpnStatus = lastKnownCgVpnStatus;
    }

}
