/*
 * Maps the Retrofit reply to a candidate-servers request into an RxJava Single of Server lists.
 * Transport failures are wrapped in ApiManagerWrapException with no server id. A 200 reply that
 * parses to a non-empty list succeeds, and every other case becomes ApiResponseException.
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

class FetchCandidateServersByCountryCallback constructor(
    private val manager: Api2Manager,
    private val emitter: SingleEmitter<List<Server>>
) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
        manager.logger.warn.log(Api2Manager.TAG, Throwables.getStackTraceString(throwable))
        emitter.onError(ApiManagerWrapException(null, call.request().url(), throwable))
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

        // The body is read once, since the stream cannot be reread.
        val dataString: String? = response.body()?.string()

        if (response.code() == HttpCodes.OK.code && dataString != null) {
            // A parse that yields null or an empty list skips the success branch, so a 200 reply
            // with body [] is reported as an error.
            val servers = manager.parseListJsonResponse(
                dataString,
                object : TypeToken<Server>() {}
            ) as List<Server>?

            if (!servers.isNullOrEmpty()) {
                emitter.onSuccess(servers)
                return
            }
        }

        // Retrofit sets errorBody only for unsuccessful codes, so for a 200 reply the response
        // field here is null and only the code and URL describe the failure.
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
