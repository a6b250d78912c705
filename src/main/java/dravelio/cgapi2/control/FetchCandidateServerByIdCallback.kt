/*
 * Resolves one server by id from the Retrofit reply to the request enqueued by
 * FetchCandidateServerByIdSubscriber, producing an RxJava Single of a one-element Server list.
 * Both failure paths record the requested serverId in the error they emit.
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

class FetchCandidateServerByIdCallback constructor(
    private val manager: Api2Manager,
    private val emitter: SingleEmitter<List<Server>>,
    private val serverId: Long
) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
        manager.logger.warn.log(Api2Manager.TAG, Throwables.getStackTraceString(throwable))
        // Transport failures are wrapped in ApiManagerWrapException together with the server id
        // and the request URL, rather than forwarded bare.
        emitter.onError(ApiManagerWrapException(serverId, call.request().url(), throwable))
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

        // The body is read once into a string, since the body stream cannot be consumed twice.
        val dataString: String? = response.body()?.string()

        if (response.code() == HttpCodes.OK.code && dataString != null) {
            // The reply is parsed as a list of Server and cast, and only its first element is
            // kept. A reply of three servers therefore still yields a list of one.
            val fetchedTerminal = manager.parseListJsonResponse(
                dataString,
                object : TypeToken<Server>() {}
            ) as List<Server>?

            val terminal = fetchedTerminal?.firstOrNull()

            // A null parse or an empty list leaves terminal null, so control falls through to the
            // error below.
            if (terminal != null) {
                emitter.onSuccess(listOf(terminal))
                return
            }
        }

        emitter.onError(
            ApiResponseException(
                serverId = serverId,
                httpUrl = call.request().url(),
                responseTime = response.raw().receivedResponseAtMillis(),
                httpCode = response.code(),
                response = response.errorBody()?.string()
            )
        )
    }

}
