package de.quavera.dravelio.iterable

import com.dravelio.logging.Logger

import de.quavera.dravelio.repositories.contracts.SettingsRepository

import io.reactivex.Completable

/**
 * Reports the app's Iterable events while the user has granted the privacy consent. The app
 * carries no Iterable SDK, so each event is written to the app's log.
 */
class IterableRepository(private val settingsRepository: SettingsRepository, private val logger: Logger) {

    companion object {
        private val TAG: String = IterableRepository::class.java.simpleName
        /**
         * Only this consent value counts as granted.
         */
        private const val PRIVACY_CONSENT_GRANTED = 2
    }

    /**
     * The id Iterable gives this user; without the SDK there is none.
     */
    fun getIterableID(): String? = null

    /**
     * Consent is checked when the Completable runs, not when it is made, and nothing happens until
     * it is subscribed.
     */
    fun trackEvent(event: IterableEvent): Completable = Completable.fromAction {
        if (settingsRepository.privacyConsent == PRIVACY_CONSENT_GRANTED) {
            logger.info.log(TAG, event.name)
        }
    }
}
