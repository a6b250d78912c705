/*
 * Registers a new user account and emits the parsed UserInfo. It builds a form of sign-up fields
 * from the given email and password plus device details held by the manager, then sends it
 * asynchronously through the manager's client. As in the other subscribe classes, missing API
 * authorities fail before any request is sent. Any response other than a parsable HTTP 200 body
 * becomes an ApiResponseException.
 */
package dravelio.cgapi2.control

import androidx.collection.ArrayMap
import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.users.UserInfo
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class CreateUserOnSubscribe(private val manager: Api2Manager,
                                     private val email: String,
                                     private val password: String,
                                     private val oauthHeader: Map<String, String>):
        SingleOnSubscribe<UserInfo> {

    override fun subscribe(emitter: SingleEmitter<UserInfo>) {
        val apiV1 = manager.apiV1
        val apiV2 = manager.apiV2
        if (apiV1 == null || apiV2 == null) {
            emitter.onError(NullPointerException("api authorities not set"))
            return
        }

        // The email fills both the username and useremail fields, and the manager's cid fills both
        // hid and machine_id. The affiliateid field is sent as an empty value.
        val postParams = ArrayMap<String, String>()

        postParams["username"] = email
        postParams["useremail"] = email
        postParams["password"] = password
        postParams["os"] = "android"
        postParams["source"] = "android"
        postParams["hid"] = manager.cid
        postParams["machine_id"] = manager.cid
        postParams["machine_name"] = manager.machineName
        postParams["affiliateid"] = ""

        manager.api2Client.createUser(manager.apiCacheManager.cacheCreateUser(), apiV1, apiV2, oauthHeader, postParams).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                response.body()?.string()?.let { body ->
                    val code = response.code()
                    // A 2xx code other than 200, such as 201, still has its body read above, but
                    // it falls through to the error below.
                    if (code == HttpCodes.OK.code) {
                        val parsed = manager.parseJsonResponse(body, object : TypeToken<UserInfo>() {})

                        if (parsed != null) {
                            emitter.onSuccess(parsed)
                            return
                        }
                    }
                }
                // The error carries the request URL, the receive time and the status code. With
                // Retrofit, errorBody is present only for unsuccessful responses.
                emitter.onError(ApiResponseException(httpUrl = call.request().url(), responseTime = response.raw().receivedResponseAtMillis(), httpCode = response.code(), response = response.errorBody()?.string()))
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                emitter.onError(t)
            }
        })
    }
}
