package com.dravelio.netutils.model

/**
 * Utility model to carry information about a ping request.
 *
 * @param sendTime Time when the request was sent.
 * @param success Whether the request was successfully sent.
 * @param error A [Throwable] or null if the request was successful.
 */
data class PingRequest(val sendTime: Long, var success: Boolean, var error: Throwable?) {
    /**
     * Only reports whether an error exists, never its message, so logs stay short.
     */
    override fun toString(): String {
        return "request (send: $sendTime, success: $success, error: ${error != null})"
    }
}
