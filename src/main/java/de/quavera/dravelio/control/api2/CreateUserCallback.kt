/*
 * Turns the Retrofit callback for user creation into a Single result, emitting the returned
 * UserInfo or an error.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.users.UserInfo

import io.reactivex.SingleEmitter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class CreateUserCallback(private val emitter: SingleEmitter<UserInfo>) : Callback<UserInfo> {

    override fun onResponse(call: Call<UserInfo>, response: Response<UserInfo>) {
        val body = response.body()
        // Success needs both the OK code and a non-null body; otherwise the code and error text go
        // into ApiResponseException.
        if (response.code() == HttpCodes.OK.code && body != null)
            emitter.onSuccess(body)
        else
            emitter.onError(ApiResponseException(response.code(), response.errorBody()?.string()))
    }

    override fun onFailure(call: Call<UserInfo>, t: Throwable) {
        emitter.onError(t)
    }
}
