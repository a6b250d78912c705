package com.dravelio.netutils.model

/**
 * Utility model to carry information about a ping response.
 *
 * @param receiveTime Time when the response was received.
 * @param success Whether the response was successfully received.
 * @param error A [Throwable] or null if the response was successful.
 */
data class PingResponse(val receiveTime: Long, val success: Boolean, val error: Throwable?) {
    /**
     * Like the request string, this shows only whether an error is present, not the error itself.
     */
    override fun toString(): String {
        return "response (receive: $receiveTime, success: $success, error: ${error != null})"
    }
}
