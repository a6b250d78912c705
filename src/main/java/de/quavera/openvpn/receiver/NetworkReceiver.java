/*
 * Turns connectivity broadcasts into network events for an OpenVPNService: NO_NETWORK,
 * RECONNECT_TO_SAME_NETWORK or CONNECTED_TO_OTHER_NETWORK. A lock-guarded singleton per service is
 * registered for CONNECTIVITY_ACTION and is unregistered through the same lookup. Each broadcast
 * reads the active network. A missing network only becomes a disconnect if no connect arrives
 * within five seconds. A connect is reported by comparing its identity with the last one seen, and
 * all state changes happen under one lock shared with the delayed task.
 */
package de.quavera.openvpn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import de.quavera.openvpn.enums.NetworkStateInfo;
import de.quavera.openvpn.service.OpenVPNService;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Guards creation and replacement of the shared instance in get.
     */
    private static ReentrantLock lock_instance = new ReentrantLock();
    private static NetworkReceiver instance = null;
    /**
     * Identity with null type and null extra info, used as "no last network"; it never equals an
     * identity built from a real NetworkInfo, whose type is never null.
     */
    private static NetworkIdentity NO_NETWORK = new NetworkIdentity();

    // V1 check network status
    private ReentrantLock lock_networkStateV1 = new ReentrantLock();
    /**
     * Moves DISCONNECTED or CONNECTED to PENDING_DISCONNECT when the active network vanishes, then
     * to CONNECTED on a connect, or to DISCONNECTED when the five-second timer fires first.
     */
    private ActiveNetworkState networkStateV1 = ActiveNetworkState.DISCONNECTED;
    private NetworkIdentity lastNetworkIdentityV1 = NO_NETWORK;
    /**
     * Created in the field initializer, so it posts to the looper of the thread that constructs
     * the receiver.
     */
    private final Handler handler = new Handler();

    private enum ActiveNetworkState {
        DISCONNECTED,
        CONNECTED,
        PENDING_DISCONNECT
    }

    // This is the vpnService class
    private final OpenVPNService service;

    public NetworkReceiver(OpenVPNService service) {
        // Initialise local var's
        this.service = service;
    }

    /**
     * Lazily creates the singleton under a lock. A call with a different service replaces the
     * instance with one bound to that service.
     */
    public static NetworkReceiver get(OpenVPNService service) {
        lock_instance.lock();
        try {
            if (instance == null || instance.service != service) {
                instance = new NetworkReceiver(service);
            }
            return instance;
        } finally{
            lock_instance.unlock();
        }
    }

    public static void registerReceiver(OpenVPNService service) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registers the instance from get, so unregisterReceiver must be given the same service to
        // look up the same receiver object.
        service.registerReceiver(get(service), filter);
    }

    public static void unregisterReceiver(OpenVPNService service) {
        service.unregisterReceiver(get(service));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch(intent.getAction()) {
            // get the action performed
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // handle network state change
                handleNetworkStateChangeV1(context, intent);
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void handleNetworkStateChangeV1(Context context, Intent intent) {

        // The delayed runnable takes the same lock, so a disconnect timeout and a new connect
        // can't interleave their state and identity updates.
        lock_networkStateV1.lock();
        try {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A non-null NetworkInfo in a state other than CONNECTED changes nothing here.
            final NetworkInfo ni = cm.getActiveNetworkInfo();
            // If there is no active network, delay the disconnect event
            if (ni == null) {
                // set network state pending disconnect
                networkStateV1 = ActiveNetworkState.PENDING_DISCONNECT;
                // Wait 5s for a possible new network, if no other one is there,
                // report that there is no network
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lock_networkStateV1.lock();
                        try {
                            if (networkStateV1 == ActiveNetworkState.PENDING_DISCONNECT) {
                                networkStateV1 = ActiveNetworkState.DISCONNECTED;
                                OnConnectedNetworkInfo(NetworkStateInfo.NO_NETWORK);
                                // Reset so the next connect, even to the previous network, is not
                                // counted as a same-network reconnect.
                                lastNetworkIdentityV1 = NO_NETWORK;
                            }
                        } finally {
                            lock_networkStateV1.unlock();
                        }
                    }
                }, TimeUnit.SECONDS.toMillis(5));

            } else if (ni.getState() == NetworkInfo.State.CONNECTED) {

                NetworkIdentity networkIdentity = new NetworkIdentity(ni.getType(), ni.getExtraInfo());

                // a connect while a disconnect is still pending may be a switch to another network
                boolean reconnectingToOtherNetwork = false;
                if (networkStateV1 == ActiveNetworkState.PENDING_DISCONNECT) {
                    reconnectingToOtherNetwork = true;
                }
                networkStateV1 = ActiveNetworkState.CONNECTED;
                // Example: Wi-Fi drops and mobile data connects within five seconds. The state is
                // pending and the identities differ, so the result is CONNECTED_TO_OTHER_NETWORK.
                // If the same Wi-Fi returns instead, the result is RECONNECT_TO_SAME_NETWORK. A
                // different network while already CONNECTED, or the first connect after
                // DISCONNECTED, only updates the stored identity.
                boolean reconnectToSameNetwork = lastNetworkIdentityV1.equals(networkIdentity);
                if (reconnectToSameNetwork) {
                    OnConnectedNetworkInfo(NetworkStateInfo.RECONNECT_TO_SAME_NETWORK);
                } else if (reconnectingToOtherNetwork && !reconnectToSameNetwork) {
                    OnConnectedNetworkInfo(NetworkStateInfo.CONNECTED_TO_OTHER_NETWORK);
                }
                lastNetworkIdentityV1 = networkIdentity;
            }

        } finally {
            lock_networkStateV1.unlock();
        }
    }

    private void OnConnectedNetworkInfo(NetworkStateInfo networkStateInfo) {
        // With no service bound, events are dropped.
        if (service == null) {
            return;
        }

        service.onConnectedNetworkInfo(networkStateInfo);

    }

    /**
     * Identifies a network by its connectivity type plus extra info, compared by value.
     */
    private static class NetworkIdentity {
        private final Integer type;
        private final String extraInfo;

        private NetworkIdentity() {
            this.type = null;
            this.extraInfo = null;
        }

        private NetworkIdentity(int type, String extraInfo) {
            this.type = type;
            this.extraInfo = extraInfo;
        }

        /**
         * The fields are compared by value. The result is true only if the types match AND the
         * extra info matches.
         */
        @Override
        public boolean equals(Object other) {
            if (!(other instanceof NetworkIdentity)) {
                return false;
            }

            NetworkIdentity ni = (NetworkIdentity) other;
            return (this.type == null ? ni.type == null : this.type.equals(ni.type))
                    && (this.extraInfo == null ? ni.extraInfo == null
                    : this.extraInfo.equals(ni.extraInfo)
            )
                    ;
        }
    }
}
