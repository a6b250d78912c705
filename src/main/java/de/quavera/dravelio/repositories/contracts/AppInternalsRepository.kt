/*
 * Declares the app's internal bookkeeping: an id from obtainCid, rate-me timing and counts, the
 * log upload time, which screens and messages were shown, and the current promotion.
 */
package de.quavera.dravelio.repositories.contracts

import de.quavera.dravelio.repositories.model.Promotion

interface AppInternalsRepository {
    fun obtainCid(): String
    var mdi: String?
    var lastRateMeShown: Long
    var lastLogFileSent: Long
    var hasUserRated: Boolean
    val rateMeDisplayCounter: Int
    /**
     * The only member here that changes rateMeDisplayCounter, which the interface exposes
     * read-only.
     */
    fun increaseRateMeDisplayCount()
    fun hasShownPrivacyScreen(): Boolean
    fun setHasShownPrivacyScreen(shown: Boolean)
    /**
     * The in-app promotion the user has open; null when there is none.
     */
    fun isShowingUserRevokedMessage(): Boolean
    fun setShowingUserRevokedMessage(isShowing: Boolean)
    fun setShowingServiceUnreachableMessage(isShowing: Boolean)
    fun hasShownWelcomeScreen(): Boolean
    fun hasShownExpiredScreen(): Boolean
    fun setHasShownExpiredScreen(hasShown: Boolean)
    fun getPromotion(): Promotion?
    fun setPromotion(promotion: Promotion?)
}
