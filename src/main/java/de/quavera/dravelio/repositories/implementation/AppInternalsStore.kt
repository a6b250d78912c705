/*
 * Persists small app flags, counters and identifiers in one SharedPreferences file, with each
 * property mapped to its own key. When nothing is stored, reads return false, 0 or null. The mdi
 * value is stored masked and Base64 encoded, and its getter undoes the setter's steps in reverse
 * order. obtainCid creates an identifier on first use and returns the stored one afterwards.
 * Writes use apply, so they are queued asynchronously while later reads on the same preferences
 * instance see the new value at once.
 */
package de.quavera.dravelio.repositories.implementation

import android.content.SharedPreferences
import de.quavera.dravelio.helper.InstallationHelper
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository
import de.quavera.dravelio.repositories.model.Promotion
import org.spongycastle.util.encoders.Base64
import java.nio.charset.Charset
import java.util.regex.Pattern
import kotlin.random.Random

class AppInternalsStore(private val defaults: SharedPreferences, private val installationHelper: InstallationHelper): AppInternalsRepository {

    // region mdi

    override var mdi: String?
        get() {
            val charset = Charset.forName("UTF-8")
            val stored = defaults.getString("mdi", null) ?: return null
            if (stored.isEmpty()) return null
            // stored value is Base64 encoded and XOR-masked with a fixed-seed pad
            val buffer = Base64.decode(stored)
            // The same seed gives the same byte sequence, and the buffer is as long as the one
            // masked in the setter, so XOR with this pad restores the original bytes.
            val rnd = Random(9078747960973574708L)
            val pad = rnd.nextBytes(buffer.size)
            for (i in buffer.indices) {
                buffer[i] = (buffer[i].toInt() xor pad[i].toInt()).toByte()
            }
            // decode the content
            val value = String(buffer, charset)
            return when {
                // Pattern.matches needs the whole text to consist of hex digits or hyphens;
                // anything else, for example bytes unmasked with a different pad, yields null.
                !Pattern.matches("[-0-9a-fA-F]+", value) -> null
                else -> value
            }
        }
        set(mdi) {
            // Null or non-matching input returns without writing, so the stored value stays;
            // surrounding whitespace is trimmed before both the check and the encoding.
            if (mdi == null || !Pattern.matches("[-0-9a-fA-F]+", mdi.trim())) return

            // XOR-mask with a fixed-seed pad and Base64 encode before storing
            val charset = Charset.forName("UTF-8")
            val buffer = mdi.trim().toByteArray(charset)
            val rnd = Random(9078747960973574708L)
            val pad = rnd.nextBytes(buffer.size)
            for (i in buffer.indices) {
                buffer[i] = (buffer[i].toInt() xor pad[i].toInt()).toByte()
            }
            val encoded = String(Base64.encode(buffer))
            defaults.edit().putString("mdi", encoded).apply()
        }


    // endregion

    override fun increaseRateMeDisplayCount() {
        // Read-modify-write: a stored 2 becomes 3, and with no key yet the count starts at 1.
        val displayCount = defaults.getInt("rateNotNowCounter", 0) + 1
        defaults.edit().putInt("rateNotNowCounter", displayCount).apply()
    }

    override var lastRateMeShown: Long
        get() {
            return defaults.getLong("lastTimeUserRated", 0)
        }
        set(lastRateMeShown) {
            defaults.edit().putLong("lastTimeUserRated", lastRateMeShown).apply()
        }


    override val rateMeDisplayCounter: Int
        get() {
            return defaults.getInt("rateNotNowCounter", 0)
        }

    override var lastLogFileSent: Long
        get() {
            return defaults.getLong("lastLogFileSent", 0)
        }
        set(lastLogFileSent) {
            defaults.edit().putLong("lastLogFileSent", lastLogFileSent).apply()
        }



    override var hasUserRated: Boolean
        get() {
            return defaults.getBoolean("hasUserRated", false)
        }
        set(hasUserRated) {
            defaults.edit().putBoolean("hasUserRated", hasUserRated).apply()
        }

    override fun obtainCid(): String {
        var cid = defaults.getString("cid", null)
        if (cid == null) {
            // Generated only when no cid is stored, then persisted so that every later call
            // returns the same value.
            cid = installationHelper.generateCid()
            defaults.edit().putString("cid", cid).apply()
        }
        return cid!!
    }

    override fun setHasShownPrivacyScreen(hasShownPrivacy: Boolean) {
        defaults.edit().putBoolean("hasShownPrivacyScreen", hasShownPrivacy).apply()
    }

    override fun hasShownPrivacyScreen() = defaults.getBoolean("hasShownPrivacyScreen", false)


    override fun getPromotion(): Promotion? =
        defaults.getString("promotion.groupId", null)?.let { Promotion(it) }

    override fun setPromotion(promotion: Promotion?) {
        // A null promotion passes null to putString, which SharedPreferences treats as removing
        // the key, so getPromotion then returns null.
        defaults.edit().putString("promotion.groupId", promotion?.getGroupId()).apply()
    }

    override fun isShowingUserRevokedMessage() = defaults.getBoolean("isShowingUserRevokedMessage", false)

    override fun setShowingUserRevokedMessage(isShowing: Boolean) {
        defaults.edit().putBoolean("isShowingUserRevokedMessage", isShowing).apply()
    }

    override fun setShowingServiceUnreachableMessage(isShowing: Boolean) {
        defaults.edit().putBoolean("isShowingServiceUnreachableMessage", isShowing).apply()
    }

    override fun hasShownWelcomeScreen() = defaults.getBoolean("hasShownWelcomeScreen", false)

    override fun hasShownExpiredScreen() = defaults.getBoolean("hasShownExpiredScreen", false)

    override fun setHasShownExpiredScreen(hasShown: Boolean) {
        defaults.edit().putBoolean("hasShownExpiredScreen", hasShown).apply()
    }
}
