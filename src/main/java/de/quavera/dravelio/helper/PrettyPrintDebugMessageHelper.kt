/*
 * Turns a VpnStatus into user-facing text and declares a Progress enum of startup step names. Each
 * string lookup goes through the held Context, so that Context must stay usable for as long as the
 * helper is. The connected, disconnected and connecting statuses each read a format string
 * resource and fill it with the app name resource. Any other status falls back to its own enum
 * name.
 */
package de.quavera.dravelio.helper

import java.util.Locale
import android.content.Context
import de.quavera.dravelio.R
import de.quavera.dravelio.control.vpn2.VpnStatus

class PrettyPrintDebugMessageHelper(val mContext: Context) {

    /**
     * Lets a string resource id be read as this[id] inside the class.
     */
    private operator fun get(any: Int): String {
        return mContext.getString(any)
    }

    /**
     * Most steps come as a trio of the step itself, a SUCCEEDED value and a FAILED value.
     * HANDLING_USER_STATE instead pairs with FINISHED, and WAITING_FOR_NETWORK stands alone.
     */
    enum class Progress {
        UPDATING_SERVICE_STATUS,
        UPDATING_SERVICE_STATUS_SUCCEEDED,
        UPDATING_SERVICE_STATUS_FAILED,
        CHECKING_CLIENT_VERSION,
        CHECKING_CLIENT_VERSION_SUCCEEDED,
        CHECKING_CLIENT_VERSION_FAILED,
        LOADING_USER_FROM_MEMORY,
        LOADING_USER_FROM_MEMORY_SUCCEEDED,
        LOADING_USER_FROM_MEMORY_FAILED,
        UPDATING_USER_VIA_API,
        UPDATING_USER_VIA_API_SUCCEEDED,
        UPDATING_USER_VIA_API_FAILED,
        HANDLING_USER_STATE,
        HANDLING_USER_STATE_FINISHED,
        REMOVING_DEFAULT_USER,
        REMOVING_DEFAULT_USER_SUCCEEDED,
        REMOVING_DEFAULT_USER_FAILED,
        INITIALIZING_IN_APP_PURCHASE,
        INITIALIZING_IN_APP_PURCHASE_SUCCEEDED,
        INITIALIZING_IN_APP_PURCHASE_FAILED,
        RECOVERING_SUBSCRIPTION,
        RECOVERING_SUBSCRIPTION_SUCCEEDED,
        RECOVERING_SUBSCRIPTION_FAILED,
        WAITING_FOR_NETWORK
    }

    fun createVPNStatusReadable(vpnStatus: VpnStatus): String {
        // String.format uses the default locale, and the app name fills the format string's
        // placeholder. A status with no branch here is shown as its enum name lowercased with
        // Locale.getDefault(), so that text comes from the constant's name rather than from a
        // translated resource.
        return when (vpnStatus) {
            VpnStatus.CONNECTED -> String.format(
                    mContext.getString(R.string.label_notification_vpn_connected),
                    mContext.getString(R.string.app_name)
            )
            VpnStatus.DISCONNECTED -> String.format(
                    mContext.getString(R.string.label_notification_vpn_disconnected),
                    mContext.getString(R.string.app_name)
            )
            VpnStatus.CONNECTING -> String.format(
                    mContext.getString(R.string.label_notification_vpn_connecting),
                    mContext.getString(R.string.app_name)
            )
            else -> vpnStatus.toString().lowercase(Locale.getDefault())
        }
    }
}
