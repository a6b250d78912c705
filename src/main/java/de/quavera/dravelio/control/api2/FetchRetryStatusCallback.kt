/*
 * Maps the reply of a retry-status request onto the Single. A 200 reply with a body succeeds with
 * that RetryStatus. Any other code, or a missing body, fails with ApiResponseException holding the
 * code and the error text. A transport failure is logged as a warning with its stack trace and
 * then fails the Single.
 */
package de.quavera.dravelio.control.api2

import android.util.Log
import com.dravelio.logging.Throwables
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.status.RetryStatus
import io.reactivex.SingleEmitter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class FetchRetryStatusCallback constructor(
    private val emitter: SingleEmitter<RetryStatus>
) : Callback<RetryStatus?> {

    override fun onResponse(call: Call<RetryStatus?>, response: Response<RetryStatus?>) {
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

    override fun onFailure(call: Call<RetryStatus?>, t: Throwable) {
        Log.w(
            Api2Manager.TAG,
            Throwables.getStackTraceString(t)
        )
        emitter.onError(t)
    }

}
