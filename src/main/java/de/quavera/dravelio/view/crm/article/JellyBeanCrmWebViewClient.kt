/*
 * Intercepts WebView resource loads through the older callback, which passes only a URL string,
 * and hands them to the shared interception logic in CgCrmWebViewClient. It parses the string into
 * a Uri and supplies a lazily built OkHttp request. Any failure is logged and turned into an empty
 * response, so no exception reaches the WebView. Responses are built with the three-argument
 * constructor, so status, reason and headers are dropped.
 */
package de.quavera.dravelio.view.crm.article

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import java.io.InputStream
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The overridden string-URL interception callback is deprecated, so those warnings are silenced.
 */
@Suppress("OverridingDeprecatedMember", "DEPRECATION")
internal class JellyBeanCrmWebViewClient(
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
        private val TAG = JellyBeanCrmWebViewClient::class.java.simpleName
    }

    override fun createWebResourceResponse(
            mimeType: String?,
            encoding: String?,
            statusCode: Int,
            reasonPhrase: String,
            headers: Map<String, String>,
            inputStream: InputStream
    ): WebResourceResponse {
        // Only the MIME type, encoding and stream survive; the status code, reason phrase and
        // headers are discarded.
        return WebResourceResponse(mimeType, encoding, inputStream)
    }

    override fun shouldInterceptRequest(view: WebView, strUrl: String): WebResourceResponse? {
        val resourceUrl = try {
            Uri.parse(strUrl)
        } catch (t: Throwable) {
            logger.info.log(TAG, Throwables.getStackTraceString(t))
            return emptyResponse()
        }

        // Building is deferred in a lambda, so if the call below invokes it, an exception from
        // HttpUrl.get on a URL OkHttp cannot parse is caught there.
        val requestBuilder = {
            Request.Builder().url(HttpUrl.get(strUrl))
        }

        return try {
            shouldInterceptRequest(resourceUrl, requestBuilder)
        } catch (t: Throwable) {
            logger.info.log(TAG, Throwables.getStackTraceString(t))
            emptyResponse(resourceUrl)
        }
    }
}
