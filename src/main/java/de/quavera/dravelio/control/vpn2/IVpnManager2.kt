package de.quavera.dravelio.control.vpn2

import androidx.lifecycle.LiveData
import dravelio.cgapi2.model.servers.Server
import io.reactivex.Completable

/**
 * Every state is exposed through LiveData, so observers receive the latest value on subscribing.
 * start and stop return Completables that do nothing until they are subscribed to.
 */
interface IVpnManager2 {
    /**
     * Represents the error details on Vpn connection start.
     * @param elapsedTime The duration of the connection attempt to vpn server
     * @param errorId Is supposed to be one of the RESULT_ERROR_* constants
     */
    data class ErrorState(val elapsedTime: Long, val errorId: Int, val throwable: Throwable?)

    /**
     * Livedata of type [VpnProgress] ... represents the current state of the vpn progress
     */
    fun liveVpnProgess(): LiveData<VpnProgress>

    /**
     * Livedata of type [VpnStatus] ... represents the current status of the vpn connection
     */
    fun liveVpnStatus(): LiveData<VpnStatus>

    /**
     * Livedata of type [Pair<VpnTarget, Server>] ... represents the current target info of the vpn connection
     */
    fun liveVpnTarget(): LiveData<Pair<VpnTarget, Server>>

    /**
     * Check for the vpn connection time
     * @return String from liveData
     */
    fun liveConnectionTime(): LiveData<String>

    /**
     * @return [LiveData] object which represents the result of the last start call.
     * @see [start]
     */
    val liveStartVpnErrorState: LiveData<ErrorState>

    /**
     * Is supposed to be used after [liveStartVpnErrorState] has been used to confirm the [ErrorState]
     */
    fun resetStartVpnErrorState()

    /**
     * Returns a [Completable] that establishes the vpn connection
     *
     * @see VpnTarget
     */
    fun start(): Completable

    /**
     * Stops the current vpn connection
     */
    fun stop(): Completable

    /**
     * Returns a [Boolean] indicating if User accepted Android system wide Vpn-Permission
     *
     * @return True if User is allowed to do Vpn, or false if otherwise.
     */
    fun hasVpnPermission(): Boolean

    /**
     * The codes are not contiguous. OK is -1, the network and DNS errors take 2 to 4, the start
     * errors take 5 to 11, and 0 and 1 are unused. Consumers should match on the named constants
     * rather than on ranges.
     */
    companion object {
        /**
         * Ok (no error)
         */
        const val RESULT_ERROR_OK = -1

        /**
         * Could not establish connection
         */
        const val RESULT_ERROR_CONNECTION_FAILED = 5

        /**
         * Unknown error
         */
        const val RESULT_ERROR_UNKNOWN_ERROR = 6

        /**
         * Invalid authorization
         */
        const val RESULT_ERROR_UNAUTHORIZED_USER = 7

        /**
         * Target is not available at the moment
         */
        const val RESULT_ERROR_TARGET_NOT_AVAILABLE = 8

        /**
         * Json parsing error
         */
        const val RESULT_ERROR_JSON_EXCEPTION = 9

        /**
         * Blank response received
         */
        const val RESULT_ERROR_BLANK_RESPONSE_EXCEPTION = 10

        /**
         * No server candidate available
         */
        const val RESULT_ERROR_NO_SERVER_CANDIDATES_EXCEPTION = 11

        /**
         * No network available
         */
        const val RESULT_ERROR_NO_NETWORK = 2

        /**
         * Dns query timed out
         */
        const val RESULT_ERROR_DNS_TIMEOUT = 3

        /**
         * Dns lookup failed
         */
        const val RESULT_ERROR_DNS_LOOKUP_FAILED = 4
    }
}
