/*
 * Retrofit callback that resolves a Single with the raw response body text. It succeeds only on
 * HTTP 200 with a non-blank body, and otherwise reports which condition failed.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.enums.HttpCodes

import io.reactivex.SingleEmitter

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TestFrontingCallback(private val emitter: SingleEmitter<String>) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The body can be read only once, so it is read here. Retrofit leaves it null for non-2xx
        // responses and puts their content in errorBody instead.
        val responseString = response.body()?.string()
        when {
            response.code() == HttpCodes.OK.code && responseString != null && responseString.isNotBlank() ->
                emitter.onSuccess(responseString)
            // This check comes before the body checks, so a non-200 status is reported by its
            // code.
            response.code() != HttpCodes.OK.code ->
                emitter.onError(RuntimeException("unknown http code: ${response.code()}"))
            responseString != null && responseString.isNotBlank() ->
                emitter.onError(RuntimeException("some unknown error occurred"))
            else ->
                emitter.onError(RuntimeException("response body is empty"))
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        emitter.onError(t)
    }

}
