/*
 * Adapts a Retrofit callback for the trial-activation call onto an RxJava Single emitter, giving
 * the payload on success and an error otherwise.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.users.PayloadActivateTrial

import io.reactivex.SingleEmitter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ActivateTrialCallback(private val emitter: SingleEmitter<PayloadActivateTrial>)
    : Callback<PayloadActivateTrial> {

    override fun onResponse(call: Call<PayloadActivateTrial>, response: Response<PayloadActivateTrial>) {
        val body = response.body()
        // An OK code with no body still counts as an error, and the message is null when there is
        // no error body.
        if (response.code() == HttpCodes.OK.code && body != null)
            emitter.onSuccess(body)
        else
            emitter.onError(ApiResponseException(response.code(), response.errorBody()?.string()))
    }

    override fun onFailure(call: Call<PayloadActivateTrial>, t: Throwable) {
        emitter.onError(t)
    }
}
