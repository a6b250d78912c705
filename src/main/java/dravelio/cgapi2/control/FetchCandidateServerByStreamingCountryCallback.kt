/*
 * Settles an RxJava Single with the candidate servers returned for a streaming country and content
 * id, as requested by FetchCandidateServerByStreamingCountrySubscriber. A 200 reply that parses to
 * a non-empty Server list succeeds with the whole list, and anything else errors.
 */
package dravelio.cgapi2.control

import com.dravelio.logging.Throwables
import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiManagerWrapException
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.servers.Server
import io.reactivex.SingleEmitter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FetchCandidateServerByStreamingCountryCallback constructor(
    private val manager: Api2Manager,
    private val emitter: SingleEmitter<List<Server>>
) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
        manager.logger.warn.log(Api2Manager.TAG, Throwables.getStackTraceString(throwable))
        // Transport failures are wrapped with a null server id, as this callback holds none,
        // together with the request URL.
        emitter.onError(ApiManagerWrapException(null, call.request().url(), throwable))
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

        // The body is consumed once, and a missing body gives null.
        val dataString: String? = response.body()?.string()

        if (response.code() == HttpCodes.OK.code && dataString != null) {
            // An empty list is treated like a parse failure: a body of [] falls through to the
            // ApiResponseException below instead of succeeding with no servers.
            val list = manager.parseListJsonResponse(
                dataString,
                object : TypeToken<Server>() {}
            ) as List<Server>?

            if (!list.isNullOrEmpty()) {
                emitter.onSuccess(list)
                return
            }
        }

        // The error carries the status code. For a 200 reply with unusable data, that code is
        // still 200.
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
