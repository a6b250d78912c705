/*
 * Maps the reply of a URL-info request onto the Single. A 200 reply with a body succeeds with that
 * UrlInfo. Any other code, or a missing body, fails with ApiResponseException holding the code and
 * the error text. A transport failure is logged as a warning with its stack trace and then passed
 * to the emitter.
 */
package de.quavera.dravelio.control.api2

import android.util.Log
import com.dravelio.logging.Throwables
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.links.UrlInfo
import io.reactivex.SingleEmitter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class FetchUrlCallback constructor(
    private val emitter: SingleEmitter<UrlInfo>
) : Callback<UrlInfo?> {

    override fun onResponse(call: Call<UrlInfo?>, response: Response<UrlInfo?>) {
        val code = response.code()
        val ret = response.body()
        if (code == HttpCodes.OK.code && ret != null) {
            emitter.onSuccess(ret)
        } else {
            emitter.onError(
                ApiResponseException(
                    response.code(),
                    response.errorBody()?.string()
                )
            )
        }
    }

    override fun onFailure(call: Call<UrlInfo?>, t: Throwable) {
        Log.w(
            Api2Manager.TAG,
            Throwables.getStackTraceString(t)
        )
        emitter.onError(t)
    }

}
