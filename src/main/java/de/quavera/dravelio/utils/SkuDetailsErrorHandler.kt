package de.quavera.dravelio.utils

import com.android.billingclient.api.SkuDetails
import com.dravelio.logging.Throwables
import com.dravelio.netutils.utils.NetworkUtils
import io.reactivex.Maybe
import io.reactivex.annotations.NonNull
import io.reactivex.functions.Function
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.internal.http2.StreamResetException

internal class SkuDetailsErrorHandler(private val owner: SkuDetailsCallable) : Function<Throwable, Maybe<List<SkuDetails>>> {
    // maps connectivity failures to billing error codes; only unexpected errors are logged
    @Throws(Exception::class)
    override fun apply(@NonNull t: Throwable): Maybe<List<SkuDetails>> {
        // Checked first, so with no network every error maps to code 3 regardless of its type.
        val hasNoNetwork = !NetworkUtils.hasNetwork(owner.scope.context)
        val isTimeoutError = t is IOException && t.cause is TimeoutException
        val isUnknownHostError = t is UnknownHostException
        val isNetworkError = t is ConnectException || t is SocketTimeoutException || t is SSLHandshakeException
                || t is StreamResetException  || t is SSLPeerUnverifiedException
        // Only errors that match none of the four connectivity checks are logged.
        if (!hasNoNetwork && !isTimeoutError && !isUnknownHostError && !isNetworkError) {
            owner.scope.logger.error.log(BillingViewModelUtils.TAG, Throwables.getStackTraceString(RuntimeException(t)), t)
        }
        // Order sets priority: an UnknownHostException with no network yields 3, not 5.
        return when {
            hasNoNetwork     -> Maybe.error(BillingViewModelUtils.InternalBillingException(3))
            isTimeoutError   -> Maybe.error(BillingViewModelUtils.InternalBillingException(4))
            isUnknownHostError -> Maybe.error(BillingViewModelUtils.InternalBillingException(5))
            isNetworkError   -> Maybe.error(BillingViewModelUtils.InternalBillingException(6))
            else             -> Maybe.error(t)
        }
    }
}
