/*
 * Handles a failed product-group fetch by sorting the error into a numeric reason. It stores that
 * reason as the fetch state, reports it through the error callback, refreshes the UI state and
 * ends the stream empty.
 */
package de.quavera.dravelio.utils

import android.content.Context
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import com.dravelio.netutils.utils.NetworkUtils
import dravelio.cgapi2.model.products.ProductGroup
import de.quavera.dravelio.utils.BillingViewModelUtils.InternalBillingException
import de.quavera.dravelio.utils.BillingViewModelUtils.TAG
import io.reactivex.Maybe
import io.reactivex.functions.Function
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.internal.http2.StreamResetException

internal class FetchProductGroupsErrorHandler(
    private val context: Context,
    private val logger: Logger,
    private val stateFetchProductGroups: AtomicInteger,
    private val onError: (Throwable) -> Unit,
    private val invalidateUiState: () -> Unit
) : Function<Throwable, Maybe<out List<ProductGroup>>> {
    override fun apply(t: Throwable): Maybe<List<ProductGroup>> {
        // Network availability is checked apart from the error type and tested first below, so it
        // wins; for example, a timeout while offline gets reason 3.
        val isNoNetwork = !NetworkUtils.hasNetwork(context)
        val isTimeout = t is IOException && t.cause is TimeoutException
        val isUnknownHost = t is UnknownHostException
        val isConnectionRefused = t is ConnectException || t is SocketTimeoutException ||
                t is SSLHandshakeException || t is StreamResetException ||
                t is SSLPeerUnverifiedException
        // Only errors outside the network categories are logged, so offline and unreachable-server
        // failures stay out of the error log.
        if (!isNoNetwork && !isTimeout && !isUnknownHost && !isConnectionRefused) {
            logger.error.log(
                TAG,
                Throwables.getStackTraceString(t),
                t
            )
        }
        // The first matching case wins; for example, an UnknownHostException while a network is
        // present gives 5, and an unclassified error gives 8.
        val reason: Int = when {
            isNoNetwork -> 3
            isTimeout -> 4
            isUnknownHost -> 5
            isConnectionRefused -> 6
            else -> 8
        }
        stateFetchProductGroups.set(reason)
        onError(InternalBillingException(reason))
        invalidateUiState()
        // Returning empty instead of rethrowing lets the stream complete without a downstream
        // error.
        return Maybe.empty()
    }
}
