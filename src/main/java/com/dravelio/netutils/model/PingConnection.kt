package com.dravelio.netutils.model

import android.os.SystemClock
import java.util.concurrent.TimeUnit

/**
 * Utility model to represent a ping over [PingRequest] and [PingResponse].
 */
data class PingConnection(val started: Long, val destination: Destination) {
    companion object {

        /**
         * How long the ping should last until it is considered timed out.
         */
        val PING_TIMEOUT = TimeUnit.MINUTES.toMillis(1)

        /*
            State flags to keep track of pings.
         */
        const val STATE_NOT_SENT = 0x00
        /**
         * Flags are separate bits, so a state of 0x03 means both sent and received.
         */
        const val FLAG_REQUEST_SENT = 0x01
        const val FLAG_RESPONSE_RECEIVED = 0x02
    }

    /*
        Request and Response objects.
     */
    var request: PingRequest? = null
        private set
    var response: PingResponse? = null
        private set

    /*
        Contains state flags put together using bitwise OR.
     */
    private var mState = STATE_NOT_SENT

    val isSent get() = (mState and FLAG_REQUEST_SENT) != 0
    val isReceived get() = (mState and FLAG_RESPONSE_RECEIVED) != 0

    /**
     * @return true, if at least [PING_TIMEOUT] passed between the request (or the start) and the response (or now).
     */
    val isTimedOut: Boolean
        get() {
            // Falls back to the construction time until a request is registered, so a ping that
            // never gets sent still times out once a minute has passed since it was created.
            val requestTime = request?.sendTime ?: started
            // With no response this reads the clock on every access, so isTimedOut and isFinished
            // can flip from false to true without any setter being called.
            val responseTime = response?.receiveTime ?: SystemClock.elapsedRealtime()
            return (responseTime - requestTime) >= PING_TIMEOUT
        }

    /**
     * @return true, if the ping has been sent and a response has been received or it has timed out.
     */
    val isFinished get() = isSent && (isReceived || isTimedOut)

    fun onRequest(value: PingRequest) {
        // Only the first request is ever stored; later calls are ignored and never overwrite it.
        if (request == null && mState == STATE_NOT_SENT) {
            mState = mState or FLAG_REQUEST_SENT
            request = value
        }
    }

    fun onResponse(value: PingResponse) {
        // request should have been registered already
        if (response == null && (mState and (FLAG_REQUEST_SENT or FLAG_RESPONSE_RECEIVED)) == FLAG_REQUEST_SENT) {
            mState = mState or FLAG_RESPONSE_RECEIVED
            response = value
        }
    }

    /**
     * Equality is by identity, unlike the generated data-class equality, so two pings with equal
     * fields stay distinct in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            return false
        }
        return true
    }

    /**
     * Kept consistent with identity equality; hashing by fields would break lookups once request
     * or response change.
     */
    override fun hashCode(): Int {
        return super.hashCode()
    }

    override fun toString(): String {
        return StringBuilder()
                .append(".\n")
                .append("ping [\n")
                .append("\tstarted: ").append(started).append(",\n")
                .append('\t').append(destination).append(",\n")
                .append('\t').append(request).append(",\n")
                .append('\t').append(response).append(",\n")
                .append("\ttimeout: ").append(isTimedOut).append(",\n")
                .append("\tfinished: ").append(isFinished).append(",\n")
                .append("\tsuccess: ").append(
                        request?.success == true && // request succeeded?
                                response?.success == true && // response succeeded?
                                !isTimedOut // not timed out?
                ).append(",\n")
                .append("]\n")
                .toString()
    }
}
