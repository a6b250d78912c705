/*
 * Starts PIN validation when the Single is subscribed. It reads both API authorities from the
 * Api2Manager and fails at once if either is null. Otherwise it enqueues the request with a
 * ValidatePinCallback that emits the token.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.tvpin.Pin

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class ValidatePinOnSubscribe(internal val manager: Api2Manager,
                                      internal val pin: Pin) : SingleOnSubscribe<OAuthToken> {
    override fun subscribe(emitter: SingleEmitter<OAuthToken>) {
        val v1 = manager.apiV1
        val v2 = manager.apiV2
        if (v1 == null || v2 == null) emitter.onError(NullPointerException("api authorities not set"))
        else manager.api2Client.validatePin(v1, v2, pin).enqueue(ValidatePinCallback(this, emitter))
    }

}
