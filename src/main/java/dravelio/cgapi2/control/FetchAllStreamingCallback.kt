/*
 * Turns the asynchronous Retrofit reply to a streaming-targets request into the result of an
 * RxJava Single of Country lists. FetchAllStreamingSubscriber builds the request and enqueues it
 * with an instance of this callback. Retrofit then calls exactly one of onFailure or onResponse,
 * and that call settles the emitter held here.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.model.servers.Country

import com.dravelio.logging.Throwables
import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.servers.Server
import io.reactivex.SingleEmitter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FetchAllStreamingCallback constructor(
    private val manager: Api2Manager,
    private val emitter: SingleEmitter<List<Country>>
) : Callback<ResponseBody> {

    /**
     * A call that produced no HTTP response at all is logged at warn level, and its throwable goes
     * to the emitter unchanged.
     */
    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
        manager.logger.warn.log(Api2Manager.TAG, Throwables.getStackTraceString(throwable))
        emitter.onError(throwable)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

        // The body is read into a string once, before the status check, because an OkHttp response
        // body can be consumed only a single time. A missing body yields null.
        val dataString: String? = response.body()?.string()

        if (response.code() == HttpCodes.OK.code && dataString != null) {
            val fetchedTerminal = manager.parseListJsonResponse(dataString, StreamingCountryTypeToken())

            // The return stops a parsed list from also reaching the error emission below. A null
            // parse result falls through to it.
            if (fetchedTerminal != null) {
                emitter.onSuccess(fetchedTerminal)
                return
            }
            // fallthrough
        }

        // A non-200 code, a missing body or unparseable JSON all end here, and the exception
        // carries the request URL, receive time and status code.
        emitter.onError(
            ApiResponseException(
                serverId = null,
                httpUrl = call.request().url(),
                responseTime = response.raw().receivedResponseAtMillis(),
                httpCode = response.code(),
                response = response.errorBody()?.string()
            )
        )
    }
}
