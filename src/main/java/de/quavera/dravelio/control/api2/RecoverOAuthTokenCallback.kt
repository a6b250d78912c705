/*
 * Retrofit callback that resolves a Single with the OAuthToken from a recovery request. Transport
 * failures and unsuccessful responses are signalled as errors.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.oauth.OAuthToken

import io.reactivex.SingleEmitter

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class RecoverOAuthTokenCallback(private val emitter: SingleEmitter<OAuthToken>) : Callback<OAuthToken> {

    override fun onResponse(call: Call<OAuthToken>, response: Response<OAuthToken>) {
        val token = response.body()
        when {
            // A 200 with a null body also falls through to the error branch, so subscribers never
            // receive a null token.
            response.code() == HttpCodes.OK.code && token != null -> emitter.onSuccess(token)
            else -> emitter.onError(ApiResponseException(response.code(), response.errorBody()?.string()))
        }
    }

    override fun onFailure(call: Call<OAuthToken>, t: Throwable) {
        emitter.onError(t)
    }
}
