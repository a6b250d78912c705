/*
 * Builds an HTTP Basic Authorization header from a token and secret, then issues the public-key
 * registration call through the Retrofit interface.
 */
package dravelio.vpnmanager.control.retrofit

import android.util.Base64
import okhttp3.ResponseBody
import retrofit2.Call

internal class WireGuardServerApiClient {
    fun registerPublicKey(
        api: WireGuardServerApiImpl,
        url: String,
        token: String,
        secret: String,
        base64PublicKey: String
    ): Call<ResponseBody> {
        // Both parts are trimmed, so token " t " and secret "s" become "t:s" before encoding.
        val basicCredentialsString = "${token.trim()}:${secret.trim()}"
        // NO_WRAP keeps the encoded value on one line, as a header value cannot hold line breaks.
        val basicCredentialsEncoded =
            Base64.encodeToString(basicCredentialsString.toByteArray(), Base64.NO_WRAP)
        val authorizationHeaderValue = "Basic $basicCredentialsEncoded"

        return api.registerPublicKey(
            url = url,
            authorization = authorizationHeaderValue,
            publicKey = base64PublicKey
        )
    }
}
