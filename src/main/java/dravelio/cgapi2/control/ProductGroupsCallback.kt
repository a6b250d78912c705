/*
 * Turns the Retrofit reply to the product group request into the outcome of the Single created by
 * ProductGroupsSubscriber. A failure before any reply is passed to the emitter unchanged. A reply
 * with the OK code and a body is parsed as a list of ProductGroup by the manager. A wrong code, a
 * missing body or a null parse result ends the Single with an ApiResponseException instead.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.model.products.ProductGroup

import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import io.reactivex.SingleEmitter
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ProductGroupsCallback(private val subscriber: ProductGroupsSubscriber,
                                     private val emitter: SingleEmitter<List<ProductGroup>>) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        emitter.onError(t)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val responseJson = response.body()?.string()
        val error: ApiResponseException?

        if (response.code() != HttpCodes.OK.code || responseJson == null) {
            error = ApiResponseException(
                    httpUrl = call.request().url(),
                    responseTime = response.raw().receivedResponseAtMillis(),
                    httpCode = response.code(),
                    response = response.errorBody()?.string())
        } else {
            // A new ProductGroupTypeToken is handed to parseListJsonResponse on each reply, and a
            // null result falls through to the error below.
            val restoredElement =
                    subscriber.manager.parseListJsonResponse<ProductGroup>(responseJson, ProductGroupTypeToken())
            if (restoredElement != null) {
                emitter.onSuccess(restoredElement)
                return
            }

            error = ApiResponseException(
                    httpUrl = call.request().url(),
                    responseTime = response.raw().receivedResponseAtMillis(),
                    httpCode = response.code(),
                    response = response.errorBody()?.string())
        }
        emitter.onError(error)
    }
}
