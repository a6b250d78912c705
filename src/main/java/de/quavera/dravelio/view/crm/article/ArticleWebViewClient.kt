package de.quavera.dravelio.view.crm.article

import android.content.Context
import android.webkit.WebViewClient
import com.dravelio.logging.Logger
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import okhttp3.OkHttpClient

/**
 * Builds the web view client for help articles: the platform's [CgCrmWebViewClient], with the end
 * of a load reported once per page as finished or failed.
 */
object ArticleWebViewClient {

    fun create(context: Context,
               settings: SettingsRepository,
               logger: Logger,
               onPageStarted: (String) -> Unit,
               onPageFinishedOrLoadFailed: (String, Boolean) -> Unit,
               onTitleReceived: (String) -> Unit,
               normalClient: OkHttpClient,
               domainFrontingClient: OkHttpClient): WebViewClient {
        // an error is reported at once; the page's finish that follows it must not report success
        var loadFailed = false
        // One flag serves every load of this client. onPageStarted clears it, so a failed page
        // does not block later successes.
        return CgCrmWebViewClient.newInstance(
                context = context,
                settings = settings,
                logger = logger,
                onPageStarted = { url ->
                    loadFailed = false
                    onPageStarted(url)
                },
                onPageFinished = { url -> if (!loadFailed) onPageFinishedOrLoadFailed(url, false) },
                onReceivedError = { url, _, _ ->
                    loadFailed = true
                    onPageFinishedOrLoadFailed(url, true)
                },
                onPageTitle = onTitleReceived,
                normalClient = normalClient,
                domainFrontingClient = domainFrontingClient)
    }
}
