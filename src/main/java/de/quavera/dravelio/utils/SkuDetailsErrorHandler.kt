/*
 * Converts a failed SKU details request into an error Maybe. Known network failures are replaced
 * with an InternalBillingException that carries a code per category, and any other throwable is
 * passed on unchanged. It also records a timing message through the supplied callback and sends to
 * the error log only failures that fall into no category.
 */
package de.quavera.dravelio.utils

import com.dravelio.logging.Logger

import android.content.Context

import com.android.billingclient.api.SkuDetails
import com.dravelio.logging.Throwables
import com.dravelio.netutils.utils.NetworkUtils
import de.quavera.dravelio.utils.BillingViewModelUtils.InternalBillingException
import io.reactivex.Maybe
import io.reactivex.functions.Function
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.internal.http2.StreamResetException

internal class SkuDetailsErrorHandler(
    private val context: Context,
    private val logger: Logger,
    private val doTimeLog: (String) -> Unit
) : Function<Throwable, Maybe<List<SkuDetails>>> {

    override fun apply(t: Throwable): Maybe<List<SkuDetails>> {
        // Runs on every failure, before any classification.
        doTimeLog("billing - sku details: call failed")
        @Suppress("LocalVariableName")
        val _offline = !NetworkUtils.hasNetwork(context)
        @Suppress("LocalVariableName")
        val _isBillingServiceDown = t is IOException && t.cause is TimeoutException
        @Suppress("LocalVariableName")
        val _unknownHost = t is UnknownHostException
        @Suppress("LocalVariableName")
        val _connectionFailed = t is ConnectException || t is SocketTimeoutException || t is SSLHandshakeException
                || t is StreamResetException || t is SSLPeerUnverifiedException
        // only errors that are not network related get logged
        if (!_offline && !_isBillingServiceDown && !_unknownHost && !_connectionFailed) {
            logger.error.log(BillingViewModelUtils.TAG, Throwables.getStackTraceString(t), t)
        }
        // The checks run in this order, so the first match wins: an UnknownHostException while the
        // device has no network yields code 3, not 5.
        return if (_offline) Maybe.error(InternalBillingException(3))
        else if (_isBillingServiceDown) Maybe.error(InternalBillingException(4))
        else if (_unknownHost) Maybe.error(InternalBillingException(5))
        else if (_connectionFailed) Maybe.error(InternalBillingException(6))
        else {
            // Uncategorised errors keep their original type, so downstream handlers see the
            // throwable itself.
            Maybe.error(t)
        }
    }
}
