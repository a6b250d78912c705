/*
 * Delivers the body of a product-groups request to the Single as a list. It fails with
 * ApiResponseException when the code is not 200 or there is no body, and passes transport errors
 * on unchanged.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import io.reactivex.SingleEmitter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class FetchProductGroupsCallback constructor(
    private val emitter: SingleEmitter<List<Any?>>
) : Callback<Any?> {

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        // The untyped body is cast to a nullable list. A null body stays null and is rejected by
        // the check below.
        val result = response.body() as List<out Any?>?
        if (response.code() != HttpCodes.OK.code || result == null) {
            emitter.onError(
                ApiResponseException(
                    response.code(),
                    response.errorBody()?.string()
                )
            )
        } else {
            emitter.onSuccess(result)
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        emitter.onError(t)
    }

}
