package de.quavera.dravelio.control.vpn2

import android.content.Context
import de.quavera.dravelio.control.api.ApiManager
import de.quavera.dravelio.control.user.IUserManager
import de.quavera.dravelio.helper.ServerHelper
import de.quavera.dravelio.loader.CertificatesLoader
import de.quavera.dravelio.loader.FeaturesPusher
import de.quavera.netutils.pinger2.PingManager
import javax.inject.Inject

/**
 * Holds the collaborators a VPN session depends on. All of them are supplied by field injection
 * rather than through the constructor, so an injector must fill every field before any of them is
 * read.
 */
class VpnSessionManager {

    /**
     * Each lateinit field throws UninitializedPropertyAccessException if it is read before
     * injection has set it.
     */
    @Inject
    internal lateinit var mContext: Context

    @Inject
    internal lateinit var mFeaturesPusher: FeaturesPusher

    @Inject
    internal lateinit var mCertificatesLoader: CertificatesLoader

    @Inject
    internal lateinit var mServerHelper: ServerHelper

    @Inject
    internal lateinit var mPingManager: PingManager

    @Inject
    internal lateinit var mApiManager: ApiManager

    @Inject
    internal lateinit var mUserManager: IUserManager

    // region unused

    private fun composeConfig() {
    }

    private fun pushFeatures() {
    }

    private fun pingServers() {
    }

    private fun fetchServers() {
    }

    // endregion

}
