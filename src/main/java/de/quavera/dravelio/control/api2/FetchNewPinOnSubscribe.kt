/*
 * Requests a new PIN when a Single is subscribed and maps the asynchronous HTTP reply to the
 * emitter. A 200 reply succeeds with a PinResult holding the request start time and the pin, but
 * only if it has a body whose pin matches the validator pattern. A 429 reply fails with a
 * ThrottlingException that carries a retry time. Any other code fails with ApiResponseException,
 * and transport failures are passed on as they are.
 */
package de.quavera.dravelio.control.api2

import com.google.gson.JsonParseException
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.tvpin.Pin
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class FetchNewPinOnSubscribe constructor(
    private val manager: Api2Manager,
) : SingleOnSubscribe<Api2Manager.PinResult> {

    override fun subscribe(emitter: SingleEmitter<Api2Manager.PinResult>) {
        val apiV1 = manager.apiV1
        val apiV2 = manager.apiV2
        // If either authority is missing, no call is made and the Single fails immediately.
        if (apiV1 == null || apiV2 == null) {
            emitter.onError(NullPointerException("api authorities not set"))
            return
        }

        val call = manager.api2Client.fetchNewPin(authority1 = apiV1, authority2 = apiV2)
        // The start time is taken before enqueue, so PinResult reports when the request was sent,
        // not when the reply arrived.
        val start = AtomicLong(System.currentTimeMillis())
        call.enqueue(object : Callback<Pin> {
            override fun onResponse(call: Call<Pin>, response: Response<Pin>) {
                when (HttpCodes.getCode(response.code())) {
                    HttpCodes.OK -> {
                        val validator = Pattern.compile("")
                        val pin = response.body()
                        // A missing body and a pin that fails the pattern are both reported as the
                        // same JsonParseException.
                        if (pin == null || !validator.matcher(pin.pin).matches()) {
                            emitter.onError(JsonParseException("wrong format"))
                        } else {
                            emitter.onSuccess(Api2Manager.PinResult(start.get(), pin))
                        }
                    }
                    HttpCodes.TOO_MANY_REQUESTS -> {
                        val now = System.currentTimeMillis()
                        val retryAfterHeaders = response.headers().values("Retry-After")
                        var retryAfter = if (retryAfterHeaders.isNotEmpty()) {
                            // Only the first Retry-After value is parsed, relative to the current
                            // time. A null result is replaced by the default below.
                            manager.internalParseHeaderRetryAfter(now, retryAfterHeaders[0])
                        } else {
                            null
                        }
                        // The default applies when the header is absent or cannot be parsed. For
                        // example, now = 1000 ms gives a retry time of 6000 ms.
                        if (retryAfter == null) {
                            retryAfter = now + TimeUnit.SECONDS.toMillis(5)
                        }
                        // The exception carries both the time of the reply and the time after
                        // which a retry is allowed.
                        emitter.onError(Api2Manager.ThrottlingException(now, retryAfter))
                    }
                    else -> {
                        // Other status codes report the code with the raw error body text, which
                        // may be null.
                        emitter.onError(
                            ApiResponseException(
                                response.code(),
                                response.errorBody()?.string()
                            )
                        )
                    }
                }
            }

            override fun onFailure(call: Call<Pin>, t: Throwable) {
                emitter.onError(t)
            }
        })
    }

}
