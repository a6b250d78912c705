/*
 * Resolves an RxJava Single with the API status from a Retrofit response, turning non-OK codes or
 * empty bodies into an ApiResponseException that carries the code and error text.
 */
package de.quavera.dravelio.control.api2

import android.util.Log

import com.dravelio.logging.Throwables

import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.status.ApiStatus

import io.reactivex.SingleEmitter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ApiStatusCallback(private val emitter: SingleEmitter<ApiStatus>) : Callback<ApiStatus> {

    override fun onResponse(call: Call<ApiStatus>, response: Response<ApiStatus>) {
        val code = response.code()
        val body = response.body()
        if (code == HttpCodes.OK.code && body != null)
            emitter.onSuccess(body)
        else
            emitter.onError(ApiResponseException(response.code(), response.errorBody()?.string()))
    }

    override fun onFailure(call: Call<ApiStatus>, t: Throwable) {

        // Transport failures, unlike response errors, are logged with their stack trace under the
        // manager's tag before being passed on.
        Log.w(Api2Manager.TAG, Throwables.getStackTraceString(t))

        emitter.onError(t)
    }
}
