/*
 * Each broadcast first has every field injected from the application's component, then dispatches
 * on the action. Any other action is ignored.
 */
package de.quavera.dravelio.control

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import androidx.core.content.ContextCompat

import com.dravelio.logging.Logger
import com.google.gson.Gson

import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.control.shortcut.IShortcutManager
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.control.wifi.IHotspotManager
import de.quavera.dravelio.control.wifi.model.CompatNetworkInfo
import de.quavera.dravelio.helper.CountryHelper
import de.quavera.dravelio.helper.TimeHelper
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository

/**
 * Receives the system's broadcasts: a connectivity change is handed to the hotspot protection
 * as the active network's state; a locale change rebuilds the launcher shortcuts, whose labels
 * are localised.
 */
class PublicReceiver : BroadcastReceiver() {

    /**
     * Set only by the inject call at the top of onReceive; reading any of these fields before that
     * throws.
     */
    lateinit var mContext: Context
    lateinit var mGson: Gson
    lateinit var mLogger: Logger
    lateinit var mCountryHelper: CountryHelper
    lateinit var mTimeHelper: TimeHelper
    lateinit var mManager: IHotspotManager
    lateinit var mSettings: SettingsRepository
    lateinit var mTargetSelectionRepository: TargetSelectionRepository
    lateinit var mUserManager: IUserManager2
    lateinit var mShortcutManager: IShortcutManager

    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as CgApp).appComponent.inject(this)
        when (intent.action) {
            ConnectivityManager.CONNECTIVITY_ACTION -> {
                // The injected context, not the broadcast's, supplies the service. When the
                // service is missing, no change is published for this broadcast.
                val cm = ContextCompat.getSystemService(mContext, ConnectivityManager::class.java) ?: return
                // The state comes from cm.activeNetwork at this moment, and nothing is read from
                // the intent's extras. A null network, when none is active, goes to the builder as
                // is.
                mManager.publishWifiChange(CompatNetworkInfo.Builder(mContext).from(cm.activeNetwork).build())
            }
            Intent.ACTION_LOCALE_CHANGED -> mShortcutManager.updateShortcuts()
        }
    }
}
