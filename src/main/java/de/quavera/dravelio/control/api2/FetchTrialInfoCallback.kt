/*
 * Completes the Completable for a trial-info request however it ends. The 200, 429 and other codes
 * are only logged, and a transport failure is logged with its stack trace. No outcome fails the
 * Completable, so subscribers never get an error from this request.
 */
package de.quavera.dravelio.control.api2

import android.util.Log
import com.dravelio.logging.Throwables
import dravelio.cgapi2.enums.HttpCodes
import io.reactivex.CompletableEmitter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class FetchTrialInfoCallback constructor(
    private val emitter: CompletableEmitter
) : Callback<ResponseBody?> {

    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        when (HttpCodes.getCode(response.code())) {
            HttpCodes.OK -> {
                Log.i(Api2Manager.TAG, "call success")
            }
            HttpCodes.TOO_MANY_REQUESTS -> {
                Log.i(Api2Manager.TAG, "call throttled")
            }
            else -> {
                Log.i(Api2Manager.TAG, "unexpected response")
            }
        }
        // Completion follows every response branch, including throttled and unexpected codes.
        emitter.onComplete()
    }

    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        Log.i(Api2Manager.TAG, "'fetchTrialInfo' call failed")
        Log.i(Api2Manager.TAG, Throwables.getStackTraceString(t))
        emitter.onComplete()
    }

}
