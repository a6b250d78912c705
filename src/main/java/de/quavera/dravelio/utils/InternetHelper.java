/*
 * Answers connectivity questions through the system ConnectivityManager. isConnected() checks the
 * currently active network. isConnectedViaWifi() looks for any Wi-Fi network: on Lollipop and
 * later it scans all networks, and on older releases it queries the Wi-Fi type directly. Neither
 * method caches anything, so each call reads the current system state.
 */
package de.quavera.dravelio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class InternetHelper {

    //Member
    private Context mContext;

    public InternetHelper(final Context context) {
        mContext = context;
    }

    public boolean isConnected() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // When no network is active, getActiveNetworkInfo() returns null, which counts as
        // disconnected.
        return netInfo != null && netInfo.isConnected();
    }

    public boolean isConnectedViaWifi() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        // getAllNetworks() exists only from Lollipop on, so older releases fall back to the
        // type-based lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Network[] networks = connectivityManager.getAllNetworks();
            // The first Wi-Fi entry found is used, and there is no check of which network is the
            // default, so this can report Wi-Fi while another network carries traffic.
            for (final Network network : networks) {
                final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    activeNetwork = networkInfo;
                    break;
                }
            }
        } else {
            activeNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }
        // a wifi network that is still connecting counts as well
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
