package dravelio.cgapi2.control

import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.tvpin.Pin
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Asks the API whether the PIN shown on the TV has been confirmed, and for the account's token.
 */
internal class ValidatePinOnSubscribe(val manager: Api2Manager, private val pin: Pin) : SingleOnSubscribe<OAuthToken> {

    override fun subscribe(emitter: SingleEmitter<OAuthToken>) {
        val apiV1: String? = manager.apiV1
        val apiV2: String? = manager.apiV2

        // Both must be set by setAuthorities; otherwise the single fails at once and no request is
        // made.
        if (apiV1 == null || apiV2 == null) {
            emitter.onError(NullPointerException("api authorities not set"))
        } else {
            // The request is queued; the emitter is ended from ValidatePinCallback only.
            manager.api2Client.validatePin(manager.apiCacheManager.cacheValidatePin(), apiV1, apiV2, pin)
                .enqueue(ValidatePinCallback(this, emitter))
        }
    }
}
