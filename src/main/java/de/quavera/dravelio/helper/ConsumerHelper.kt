package de.quavera.dravelio.helper

import android.content.Context

/**
 * Rules about using the app as a consumer without an account.
 */
object ConsumerHelper {

    /**
     * False on every device: each VPN start needs the user's login token (a start without one ends
     * disconnected), and a login stored by an older version is already used by the user reload
     * that runs before this is asked, so without an account the user goes to log-in or sign-up.
     */
    @JvmStatic
    fun canUseWithoutAccount(@Suppress("UNUSED_PARAMETER") context: Context): Boolean = false
}
