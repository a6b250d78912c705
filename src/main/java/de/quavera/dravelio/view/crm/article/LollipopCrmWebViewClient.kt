/*
 * Intercepts WebView resource loads through the request-object callback and feeds them to the
 * shared interception logic in CgCrmWebViewClient. It builds the OkHttp request with the WebView's
 * own request headers. Responses keep the upstream status, reason and headers. Load errors are
 * logged and forwarded to the page-error callback, while HTTP errors are only logged. Every path
 * catches Throwable, so failures in interception or in the callback never propagate into the
 * WebView.
 */
package de.quavera.dravelio.view.crm.article

import android.content.Context
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import java.io.InputStream
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

internal class LollipopCrmWebViewClient(
        context: Context,
        settings: SettingsRepository,
        logger: Logger,
        onPageStarted: (url: String) -> Unit,
        onPageFinished: (url: String) -> Unit,
        onReceivedError: (url: String, errorCode: Int, description: String) -> Unit,
        onPageTitle: (title: String) -> Unit,
        normalClient: OkHttpClient,
        domainFrontingClient: OkHttpClient
) : CgCrmWebViewClient(context, settings, logger, onPageStarted, onPageFinished, onReceivedError, onPageTitle, normalClient, domainFrontingClient) {

    companion object {
        private val TAG = LollipopCrmWebViewClient::class.java.simpleName
    }

    override fun createWebResourceResponse(
            mimeType: String?,
            encoding: String?,
            statusCode: Int,
            reasonPhrase: String,
            headers: Map<String, String>,
            inputStream: InputStream
    ): WebResourceResponse {
        // The full constructor throws IllegalArgumentException for an empty reason phrase or a
        // status code outside 100–299 and 400–599; such a throw is caught in
        // shouldInterceptRequest and ends in an empty response.
        return WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase, headers, inputStream)
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        return try {
            shouldInterceptRequest(request.url) {
                // The request is rebuilt from the URL string and every header the WebView
                // attached; set gives each name exactly one value.
                Request.Builder().url(HttpUrl.get(request.url.toString()))
                        .apply {
                            headers(
                                    Headers.Builder().apply {
                                        request.requestHeaders.forEach {
                                            set(it.key, it.value)
                                        }
                                    }.build()
                            )
                        }
            }
        } catch (t: Throwable) {
            logger.info.log(TAG, Throwables.getStackTraceString(t))
            emptyResponse(request.url)
        }
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        // HTTP error responses are only logged; the page-error callback is not invoked for them.
        logger.info.log(TAG, "onReceivedHttpError: ${request.url} (code: ${errorResponse.statusCode}; reason: ${errorResponse.reasonPhrase})")
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        logger.info.log(TAG, "onReceivedError: ${request.url} (code: ${error.errorCode}; description: ${error.description})")
        try {
            // The try keeps an exception thrown by the error callback from escaping into the
            // WebView; it is logged instead.
            onReceivedError(request.url.toString(), error.errorCode, error.description.toString())
        } catch (t: Throwable) {
            logger.info.log(TAG, Throwables.getStackTraceString(t))
        }
    }
}
