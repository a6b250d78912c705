/*
 * Declares the Retrofit GET call that registers a public key, taking the full request URL at call
 * time and sending the key as the pubkey query parameter.
 */
package dravelio.vpnmanager.control.retrofit

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * internal wireGuard server api
 */
internal interface WireGuardServerApiImpl {
    @GET
    @Headers("Content-Type: application/json; charset=UTF-8")
    fun registerPublicKey(
        @Url url: String, @Header("Authorization") authorization: String, @Query(
            value = "pubkey"
        ) publicKey: String
    ): Call<ResponseBody>
}
