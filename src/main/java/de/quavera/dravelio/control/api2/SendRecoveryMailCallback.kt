/*
 * Retrofit callback that completes a Completable when sending the recovery mail returns HTTP 200.
 * Any other status becomes an ApiResponseException carrying the code and error body, and transport
 * failures pass through unchanged.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException

import io.reactivex.CompletableEmitter

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SendRecoveryMailCallback(private val emitter: CompletableEmitter) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        when {
            response.code() == HttpCodes.OK.code -> emitter.onComplete()
            else -> emitter.onError(ApiResponseException(response.code(), response.errorBody()?.string()))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        emitter.onError(t)
    }
}
