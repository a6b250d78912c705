package de.quavera.dravelio.utils

import java.net.URI
import java.net.URISyntaxException

object UriUtils {

    /**
     * True for a bare host name or IP address, optionally with a port, and nothing else: no
     * scheme, path, query or user part.
     */
    @JvmStatic
    fun isValidHost(host: String): Boolean {
        if (host.isBlank()) {
            return false
        }
        return try {
            // The prefix lets URI parse the input as an authority. "host:8080" passes with an
            // empty path, "host/a" fails on its path, and "u@host" fails on its user part. Names
            // containing underscores leave host null and fail.
            val uri = URI("https://$host")
            uri.host != null && uri.rawUserInfo == null && uri.rawPath.isNullOrEmpty() &&
                uri.rawQuery == null && uri.rawFragment == null
        } catch (error: URISyntaxException) {
            // Unparseable input counts as invalid instead of throwing.
            false
        }
    }
}
