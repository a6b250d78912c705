/*
 * Turns the Retrofit reply to the certificate info request into the outcome of the RxJava Single
 * that CertificateInfoSubscriber creates. A failure before any reply is logged through the
 * subscriber's manager and passed on unchanged. A reply with the OK code and a body is parsed into
 * CertInfos by the manager. Any other reply, or a parse that returns null, ends the Single with an
 * ApiResponseException.
 */
package dravelio.cgapi2.control

import com.dravelio.logging.Throwables
import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.certificate.CertInfos
import io.reactivex.SingleEmitter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class CertificateInfoCallback(private val subscriber: CertificateInfoSubscriber,
                                       private val emitter: SingleEmitter<CertInfos>) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        subscriber.manager.logger.warn.log(Api2Manager.TAG, Throwables.getStackTraceString(t))
        emitter.onError(t)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The body stream is read to text once here, because a ResponseBody can be consumed only
        // one time; a reply with no body gives null.
        val responseJson = response.body()?.string()
        val error: ApiResponseException?

        if (response.code() != HttpCodes.OK.code || responseJson == null) {
            error = ApiResponseException(httpUrl = call.request().url(),
                                         responseTime = response.raw().receivedResponseAtMillis(),
                                         httpCode = response.code(),
                                         response = response.errorBody()?.string())
        } else {
            val restoredElement =
                    subscriber.manager.parseJsonResponse<CertInfos>(responseJson, object : TypeToken<CertInfos>() {})
            if (restoredElement != null) {
                emitter.onSuccess(restoredElement)
                // Returning here keeps the code below from also signalling an error on an emitter
                // that has already succeeded, since a Single takes one terminal event.
                return
            }

            // Retrofit gives no error body for a successful response, so an exception raised after
            // a failed parse carries a null response text.
            error = ApiResponseException(httpUrl = call.request().url(),
                                         responseTime = response.raw().receivedResponseAtMillis(),
                                         httpCode = response.code(),
                                         response = response.errorBody()?.string())
        }
        emitter.onError(error)
    }
}
