/*
 * Builds the app's launcher shortcuts from current app state and publishes them through Android's
 * ShortcutManager. The lateinit dependencies are assigned from outside, and init() hands this
 * object to the target store when that store is a TargetSelectionStore. Each refresh adds a
 * best-location shortcut and a favorites shortcut. Between them it adds a last-location shortcut
 * only when the last VPN target resolves to a country that CountryHelper knows. The resulting list
 * replaces the dynamic shortcuts, and the ids are enabled only while a user is stored.
 */
package de.quavera.dravelio.control.shortcut

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import android.os.Build

import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import dravelio.cgapi2.model.servers.Country
import dravelio.vpnmanager.model.VpnTarget

import de.quavera.dravelio.R
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.helper.CountryHelper
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.repositories.implementation.TargetSelectionStore
import de.quavera.dravelio.view.deep_link.DeepLinkViewModelV2

import java.util.UUID

class ShortcutManager : IShortcutManager {

    /**
     * These lateinit fields must be assigned before init() or updateShortcuts() runs, or the first
     * read throws UninitializedPropertyAccessException.
     */
    lateinit var countryHelper: CountryHelper
    lateinit var context: Context
    lateinit var targets: TargetSelectionRepository
    lateinit var dipRepository: DedicatedIpInfoRepository
    /**
     * While this is null, or while getUser() returns null, shortcuts are still published but
     * enableShortcuts is never called.
     */
    private var userManager: IUserManager2? = null

    fun setUserManager(userManager: IUserManager2?) {
        this.userManager = userManager
    }

    fun init() {
        // This reads targets, so it must run after targets is assigned.
        if (targets is TargetSelectionStore) {
            (targets as TargetSelectionStore).shortcutManager = this
        }
    }

    override fun updateShortcuts() {
        // Dynamic shortcuts need API 25, and newShortcut is annotated for it, so older devices
        // publish nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)
            return
        val shortcutManager = ContextCompat.getSystemService(context, android.content.pm.ShortcutManager::class.java)
        // If the system service is unavailable, the refresh does nothing.
        if (shortcutManager != null) {
            val labelBest = context.getString(R.string.label_best_location)
            val labelLast = context.getString(R.string.label_last_location)
            val labelFavorite = context.getString(R.string.label_favorites)
            val labelBestShort = context.getString(R.string.label_best_location_short)
            val labelLastShort = context.getString(R.string.label_last_location_short)
            val labelFavoriteShort = context.getString(R.string.label_favorites_short)
            val disabled = context.getString(R.string.label_shortcut_disabled)

            val shortcutList = ArrayList<ShortcutInfo>()
            val shortcutIdList = ArrayList<String>()

            // best location
            val bestShortcut = newShortcut(
                context,
                SHORTCUT_BEST_LOCATION_ID,
                R.drawable.ic_smartlocation,
                labelBest,
                labelBestShort,
                disabled,
                DeepLinkViewModelV2.DEEP_LINK_URI_START_VPN_BEST
            )
            shortcutList.add(bestShortcut)
            shortcutIdList.add(bestShortcut.id)


            // last location
            val target = targets.lastVpnTarget
            // check for country or dedicated ip target
            var dipInfo = target?.dipInfo
            // Only a target without dipInfo falls back to dipUUID; a null or malformed UUID string
            // becomes null through runCatching, and then no repository lookup happens.
            if (dipInfo == null && target != null) {
                val uuidString = target.dipUUID
                val uuid = uuidString?.let {
                    kotlin.runCatching {
                        UUID.fromString(uuidString)
                    }.getOrNull()
                }
                if (uuid != null)
                    dipInfo = dipRepository.getInfo(uuid)
            }
            // Only the country code is filled in; for example, a SERVER target whose server code
            // is "DE" yields Country("DE", null, ...). A dedicated-IP target counts only when its
            // code has exactly two characters, and any other type gives null.
            val country: Country? =
                if (target?.type == VpnTarget.Type.COUNTRY || target?.type == VpnTarget.Type.STREAMING_COUNTRY)
                    target.country
                else if (target?.type == VpnTarget.Type.SERVER)
                    Country(target.server?.countryCode, null, null, null, null, null, null, null)
                else if (target?.type == VpnTarget.Type.DEDICATED_IP_SERVER && dipInfo != null && dipInfo.countryCode?.length == 2)
                    Country(dipInfo.countryCode, null, null, null, null, null, null, null)
                else null
            // A SERVER target with no server leaves countryCode null, so no last-location shortcut
            // is added.
            if (country?.countryCode != null) {
                // The icon is the country's round image; an unknown code returns no stub, and the
                // shortcut is then skipped.
                val countryStub = countryHelper.getCountryStub(country.countryCode!!)
                if (countryStub != null) {
                    val lastShortcut = newShortcut(
                        context,
                        SHORTCUT_LAST_LOCATION_ID,
                        countryStub.roundImageRes,
                        labelLast,
                        labelLastShort,
                        disabled,
                        DeepLinkViewModelV2.DEEP_LINK_URI_START_VPN_LAST
                    )
                    shortcutList.add(lastShortcut)
                    shortcutIdList.add(lastShortcut.id)
                }
            }

            // favorites
            val frvShortcut = newShortcut(
                context,
                SHORTCUT_FAVORITES_ID,
                R.drawable.ic_favorite_star_brand_color,
                labelFavorite,
                labelFavoriteShort,
                disabled,
                DeepLinkViewModelV2.DEEP_LINK_URI_SHOW_FAVORITES
            )
            shortcutList.add(frvShortcut)
            shortcutIdList.add(frvShortcut.id)


            // The whole dynamic set is replaced, so a last-location shortcut from an earlier
            // refresh disappears when it is not rebuilt.
            shortcutManager.dynamicShortcuts = shortcutList
            if (userManager?.getUser() != null)
                shortcutManager.enableShortcuts(shortcutIdList)
        }
    }

    private companion object {
        /**
         * These strings match IShortcutManager.ALL_SHORTCUT_IDS and must stay identical to them.
         */
        const val SHORTCUT_BEST_LOCATION_ID = "shortcut_best_location"
        const val SHORTCUT_LAST_LOCATION_ID = "shortcut_last_selected"
        const val SHORTCUT_FAVORITES_ID = "shortcut_first_favorite"
        const val MAX_SHORT_LABEL_LENGTH = 10
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun newShortcut(
        context: Context,
        shortcutId: String,
        @DrawableRes icon: Int,
        labelLong: String,
        labelShort: String,
        disabledMessage: String,
        deepLinkUri: Intent
    ): ShortcutInfo {
        val builder = ShortcutInfo.Builder(context, shortcutId)
        builder.setIcon(Icon.createWithResource(context, icon))
        builder.setLongLabel(labelLong)
        // Labels up to 10 characters are kept. A 14-character label becomes its first 7 characters
        // plus "...", which is 10 characters in total.
        val shortLabel = if (labelShort.length <= MAX_SHORT_LABEL_LENGTH)
            labelShort
        else labelShort.substring(
            0,
            MAX_SHORT_LABEL_LENGTH.minus(3)
        ) + "..."
        builder.setShortLabel(shortLabel)
        builder.setDisabledMessage(disabledMessage)
        // The caller's deep-link Intent is what the launcher starts when the shortcut is tapped.
        builder.setIntent(deepLinkUri)
        return builder.build()
    }
}
