/*
 * Retrofit callback that completes a Completable when an account update returns HTTP 200. Other
 * statuses become a plain RuntimeException naming the code, without the error body, and transport
 * failures pass through unchanged.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.enums.HttpCodes

import io.reactivex.CompletableEmitter

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UpdateAccountCallback(private val emitter: CompletableEmitter) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        when {
            response.code() == HttpCodes.OK.code -> emitter.onComplete()
            else                                 -> emitter.onError(RuntimeException("unknown http code: ${response.code()}"))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) =
            emitter.onError(t)
}
