/*
 * Produces a one-entry header map whose Authorization value lists the OAuth version, PLAINTEXT
 * method, consumer key and signature, plus the token when given. The values are quoted and joined
 * with ", ".
 */
package dravelio.cgapi2.util

import androidx.collection.ArrayMap
import com.google.common.base.Joiner

/**
 * Builds an OAuth 1.0 PLAINTEXT Authorization header.
 */
object CompatOauth {
    fun createOauthHeader(
        consumerToken: String,
        consumerSecret: String,
        token: String?,
        tokenSecret: String?,
    ): Map<String, String> {
        val entries: MutableList<String> = ArrayList()
        entries.add("oauth_version=\"1.0\"")
        entries.add("oauth_signature_method=\"PLAINTEXT\"")
        entries.add("oauth_consumer_key=\"$consumerToken\"")
        // The PLAINTEXT signature is consumerSecret, then %26 (an encoded ampersand), then
        // tokenSecret or nothing: secret "cs" without a token secret gives "cs%26".
        entries.add("oauth_signature=\"$consumerSecret%26${tokenSecret ?: ""}\"")
        if (token != null) {
            entries.add("oauth_token=\"$token\"")
        }
        return ArrayMap<String, String>().apply { this["Authorization"] = "OAuth " + Joiner.on(", ").join(entries) }
    }
}
