package one.connection

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.UserManager
import de.quavera.dravelio.utils.NetworkUtils

/**
 * The checks run before a connection is started from the home screen or the quick-settings tile:
 * whether this device and user can run a VPN at all, whether there is a network, and whether the
 * VPN permission is granted. Exactly one callback runs: the first failed check's, or [ready].
 */
object ConnectionChecker {

    fun check(
        context: Context,
        vpnNotSupported: () -> Unit,
        noVpnConsentScreen: () -> Unit,
        vpnConfigDisallowed: () -> Unit,
        noVpnService: () -> Unit,
        noNetwork: () -> Unit,
        noVpnPermission: () -> Unit,
        ready: () -> Unit
    ) {
        // A runtime exception from prepare counts as VPN unsupported. A null intent means the
        // permission is already granted.
        val prepareIntent: Intent? = try {
            VpnService.prepare(context)
        } catch (e: RuntimeException) {
            vpnNotSupported()
            return
        }
        val packageManager = context.packageManager
        when {
            // A consent intent that nothing can show ends the check before the restriction,
            // service and network checks run.
            prepareIntent != null && packageManager.resolveActivity(prepareIntent, 0) == null -> noVpnConsentScreen()
            (context.getSystemService(Context.USER_SERVICE) as UserManager)
                .hasUserRestriction(UserManager.DISALLOW_CONFIG_VPN) -> vpnConfigDisallowed()
            // The app's own package must declare a service for the VPN service action.
            packageManager.queryIntentServices(Intent(VpnService.SERVICE_INTERFACE).setPackage(context.packageName),
                PackageManager.GET_META_DATA).isEmpty() -> noVpnService()
            !NetworkUtils.hasNetwork(context) -> noNetwork()
            // The permission check comes last, so the consent screen is only needed once every
            // other check passes.
            prepareIntent != null -> noVpnPermission()
            else -> ready()
        }
    }
}
