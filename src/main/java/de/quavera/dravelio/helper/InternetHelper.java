package de.quavera.dravelio.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Helper class used to test internet connection.
 */
public class InternetHelper {

    private Context mContext;

    private ConnectivityManager mConnectivityManager;

    /**
     * Basic constructor.
     *
     * @param context               present context.
     * @param connectivityManager   connectivity manager for network related operations.
     */
    public InternetHelper(Context context, ConnectivityManager connectivityManager) {
        this.mContext = context;
        this.mConnectivityManager = connectivityManager;
    }

    /**
     * Method used for testing if internet connection is available.
     *
     * @return true if available, otherwise false.
     */
    public boolean isConnected() {
        // No active network means not connected.
        NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null) && activeNetwork.isConnected();
    }

    /**
     * Method used for testing if internet connection is available via Wifi.
     *
     * @return true if available, otherwise false.
     */
    @SuppressWarnings("deprecation")
    public boolean isConnectedViaWifi() {
        boolean connected = false;
        NetworkInfo currentWifi = null;

        // From Lollipop on, this scans every network and takes the first of type Wi-Fi; older
        // versions ask for the Wi-Fi type directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (Network network : mConnectivityManager.getAllNetworks()) {
                NetworkInfo info = mConnectivityManager.getNetworkInfo(network);
                // getNetworkInfo can return null for a network that went away during the loop,
                // so such a network is skipped.
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    currentWifi = info;
                    break;
                }
            }
        } else {
            currentWifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }

        if (currentWifi != null) {
            // A Wi-Fi link that is still connecting also counts as connected.
            connected = currentWifi.isConnectedOrConnecting();
        }

        return connected;
    }
}
