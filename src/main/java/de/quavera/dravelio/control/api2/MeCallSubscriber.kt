/*
 * Performs the user info request lazily when the Single is subscribed. It reads both API
 * authorities and the query flags from the manager, enqueues the call on the manager's client and
 * maps the response onto the emitter. A too-many-requests reply becomes a ThrottlingException
 * carrying when it was seen and when retrying is expected to work. Other failures become an
 * ApiResponseException or the transport error.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.users.UserInfo

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

import java.util.concurrent.TimeUnit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class MeCallSubscriber(private val manager: Api2Manager,
                                private val depth: Int,
                                private val resolveIds: Boolean,
                                private val oauthHeader: Map<String, String>?)
    : SingleOnSubscribe<UserInfo> {

    override fun subscribe(emitter: SingleEmitter<UserInfo>) {
        val apiV1 = manager.apiV1
        val apiV2 = manager.apiV2
        // Without both authorities no request is built, and the return keeps the Single from being
        // signalled twice.
        if (apiV1 == null || apiV2 == null) {
            emitter.onError(NullPointerException("api authorities not set"))
            return
        }

        val qMap = manager.getFlags(depth, resolveIds)

        manager.api2Client
                .doMeCall(apiV1, apiV2, oauthHeader, qMap)
                .enqueue(object : Callback<UserInfo> {

                    override fun onResponse(call: Call<UserInfo>, response: Response<UserInfo>) {

                        val body = response.body()
                        if (response.code() == HttpCodes.OK.code && body != null) {
                            emitter.onSuccess(body)
                        } else if (response.code() == HttpCodes.TOO_MANY_REQUESTS.code) {
                            // The timestamp is taken when the response arrives, not when the
                            // request was sent.
                            val requestTimestamp = System.currentTimeMillis()
                            val headerValues = response.headers().values("Retry-After")
                            val restoreTimestamp = headerValues.getOrNull(0)?.let {
                                manager.internalParseHeaderRetryAfter(requestTimestamp, it)
                            } ?: run {
                                // A missing header or a null parse result falls back here: a
                                // response at 10 000 ms gives a restore time of 15 000 ms.
                                TimeUnit.SECONDS.toMillis(5) + requestTimestamp // default reset of 5 seconds if invalid/missing header
                            }
                            emitter.onError(Api2Manager.ThrottlingException(requestTimestamp, restoreTimestamp))
                        } else {
                            emitter.onError(ApiResponseException(response.code(), response.errorBody()?.string()))
                        }
                    }

                    override fun onFailure(call: Call<UserInfo>, t: Throwable) {

                        emitter.onError(t)
                    }
                })
    }
}
