package de.quavera.dravelio.kibana

import com.dravelio.logging.Logger

import de.quavera.dravelio.repositories.contracts.SettingsRepository

import io.reactivex.Completable

/**
 * Sends the app's Kibana events. Events go out only while the user has granted the privacy
 * consent and diagnostics tracking is on; the consent is read once and again on refreshConsent().
 * The app names no Kibana endpoint, so each event is written to the app's log with its wire name,
 * id and values.
 */
class KibanaClient(private val settingsRepository: SettingsRepository, private val logger: Logger) {

    companion object {
        private val TAG: String = KibanaClient::class.java.simpleName
        private const val PRIVACY_CONSENT_GRANTED = 2
    }

    /**
     * Volatile, so a refresh on one thread is seen by send on another.
     */
    @Volatile
    private var consentGranted = settingsRepository.privacyConsent == PRIVACY_CONSENT_GRANTED

    fun refreshConsent() {
        consentGranted = settingsRepository.privacyConsent == PRIVACY_CONSENT_GRANTED
    }

    /**
     * Runs only on subscribe, with the consent held at that moment.
     */
    fun send(event: KibanaEvent): Completable = Completable.fromAction {
        if (consentGranted && settingsRepository.kibanaEnabled) {
            logger.info.log(TAG, "${event.type.kibanaName} ${event.header.eventId} ${event.properties}")
        }
    }
}
