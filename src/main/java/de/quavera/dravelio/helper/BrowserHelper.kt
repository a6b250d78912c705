package de.quavera.dravelio.helper

import android.content.Context
import android.content.SharedPreferences

import com.dravelio.logging.Logger
import com.google.gson.Gson

import de.quavera.dravelio.control.user2.IUserManager2

import dravelio.cgapi2.control.IApi2Manager

/**
 * Opens the api's link targets; the links it has fetched are kept in the link cache.
 */
class BrowserHelper(
    private val logger: Logger,
    @Suppress("UNUSED_PARAMETER") context: Context,
    @Suppress("UNUSED_PARAMETER") userManager: IUserManager2,
    @Suppress("UNUSED_PARAMETER") api: IApi2Manager,
    @Suppress("UNUSED_PARAMETER") gson: Gson,
    private val linkCache: SharedPreferences
) {

    companion object {
        /**
         * The class's simple name, so the log tag changes if the class is renamed.
         */
        private val TAG: String = BrowserHelper::class.java.simpleName
    }

    /**
     * The link targets the app opens in its in-app article screen.
     */
    enum class LinkTarget {
        GO_ANDROID_TROUBLESHOOTER_SLOWSPEED
    }

    /**
     * Drops every cached link, so the next request fetches it again.
     */
    fun clearCache() {
        // The constructor keeps only the logger and this cache. apply writes in the background, so
        // the log line below can come before the cache is cleared on disk.
        linkCache.edit().clear().apply()
        logger.debug.log(TAG, "link cache cleared")
    }
}
