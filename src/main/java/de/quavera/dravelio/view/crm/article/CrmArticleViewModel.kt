/*
 * Shows an article from a deep link inside one WebView that this ViewModel owns, and reports
 * loading, page state, title and a status code through LiveData. attach builds the WebView and the
 * article address only on its first call. It then registers an observer whose onStart loads that
 * address once. The web view client's callbacks feed the LiveData through postOrSetValue, which
 * writes directly on the main thread and posts from any other thread. onCleared tears the WebView
 * down.
 */
package de.quavera.dravelio.view.crm.article

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.net.toUri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.dravelio.logging.Logger
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import de.quavera.dravelio.control.crm.ICrmManager
import de.quavera.dravelio.model.DeepLinkInfo
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import okhttp3.OkHttpClient
import java.util.Locale

class CrmArticleViewModel : ViewModel() {

    /**
     * These must be assigned before the first attach, because createWebView and its client read
     * context, settings, logger and both HTTP clients.
     */
    lateinit var context: Context
    lateinit var logger: Logger
    lateinit var settings: SettingsRepository
    lateinit var crmManager: ICrmManager
    lateinit var normalClient: OkHttpClient
    lateinit var domainFrontingClient: OkHttpClient

    /**
     * Makes WebView and URI creation in attach a one-time step for the lifetime of this ViewModel.
     */
    private var initialized = false
    private var linkInfo: DeepLinkInfo? = null
    private var articleUri: Uri? = null
    /**
     * Set on the first onStart that has a URI, so later starts, such as returning from the
     * background, do not reload the page.
     */
    private var loadStarted = false
    private var darkMode = false
    private var webView: WebView? = null

    /**
     * The code here sets 1 when no acceptable article address exists, or when setStatusLoading is
     * called; null means no status.
     */
    private val mutableStatus = MutableLiveData<Int?>()
    val status: LiveData<Int?> = mutableStatus

    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    private val mutablePageState = MutableLiveData(PAGE_LOADING)
    val pageState: LiveData<Int> = mutablePageState

    private val mutableTitle = MutableLiveData("")
    val title: LiveData<String> = mutableTitle

    val currentWebView: WebView?
        get() = webView

    override fun onCleared() {
        releaseWebView()
    }

    fun setStatusLoading() {
        postOrSetValue(mutableStatus, 1)
    }

    fun setPageStateLoading() {
        postOrSetValue(mutablePageState, PAGE_LOADING)
    }

    fun clearStatus() {
        // Skipping the write when already null avoids a redundant notification to observers.
        if(mutableStatus.value != null) {
            postOrSetValue(mutableStatus, null)
        }
    }

    /**
     * If constructing the WebView throws, webView stays null, so currentWebView is null and
     * onStart's loadUrl does nothing.
     */
    private fun createWebView() {
        val view = try {
            WebView(context)
        }
        catch (t: Throwable) {
            logger.error.log(TAG, "unable to inflate web view -> exiting")
            return
        }

        try {
            // Assigned before configuration, so releaseWebView can still reach the view if a later
            // setting throws inside the empty catch.
            webView = view

            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.isVerticalScrollBarEnabled = false
            view.isHorizontalScrollBarEnabled = false
            view.webViewClient = ArticleWebViewClient.create(
                context = context,
                settings = settings,
                logger = logger,
                onPageStarted = { _ ->
                    if(mutableLoading.value != true) {
                        // Each guard compares with the current value and skips identical writes,
                        // so observers are not notified repeatedly.
                        postOrSetValue(mutableLoading, true)
                    }
                },
                onPageFinishedOrLoadFailed = { _, isLoadFailed ->
                    if(mutableLoading.value != false) {
                        // Loading is cleared first, then the page state is chosen: a failed load
                        // gives PAGE_FAILED (3), otherwise PAGE_CONTENT (2).
                        postOrSetValue(mutableLoading, false)
                    }
                    postOrSetValue(mutablePageState, if(isLoadFailed) PAGE_FAILED else PAGE_CONTENT)
                },
                onTitleReceived = { articleTitle ->
                    if(mutableTitle.value != articleTitle) {
                        postOrSetValue(mutableTitle, articleTitle)
                    }
                },
                normalClient = normalClient,
                domainFrontingClient = domainFrontingClient
            )
            view.webChromeClient = CrmWebChromeClient()

            // File and content access are disabled while JavaScript stays enabled for the article
            // page.
            view.settings.allowContentAccess = false
            view.settings.allowFileAccess = false
            view.settings.allowFileAccessFromFileURLs = false
            view.settings.allowUniversalAccessFromFileURLs = false
            view.settings.useWideViewPort = false
            view.settings.javaScriptEnabled = true
            view.settings.javaScriptCanOpenWindowsAutomatically = false
            view.settings.loadsImagesAutomatically = true
            view.settings.mediaPlaybackRequiresUserGesture = false

            view.setOnLongClickListener(::blockLongClick)
            view.isHapticFeedbackEnabled = false
            view.isSoundEffectsEnabled = false
            view.isLongClickable = false
        }
        catch (t: Throwable) {}
    }

    /**
     * Returning true consumes the long click, so no default long-press action runs.
     */
    private fun blockLongClick(view: View?): Boolean {
        return true
    }

    private fun <T> postOrSetValue(live: MutableLiveData<T>, value: T) {
        // setValue is only allowed on the main thread. postValue hands the value over
        // asynchronously, and several posts made before delivery collapse to the last one.
        if(Thread.currentThread() == Looper.getMainLooper().thread) {
            live.value = value
        }
        else {
            live.postValue(value)
        }
    }

    private fun releaseWebView() {
        webView?.run {
            // Cleared first, so currentWebView returns null during teardown and a second call
            // finds nothing to release. Each step has its own try, so one failure does not skip
            // destroy.
            webView = null

            try { loadUrl("about:blank") } catch (t: Throwable) { logger.error.logException(TAG, t) }
            try { clearHistory() } catch (t: Throwable) { logger.error.logException(TAG, t) }
            try { onPause() } catch (t: Throwable) { logger.error.logException(TAG, t) }
            try { removeAllViews() } catch (t: Throwable) { logger.error.logException(TAG, t) }
            try { destroy() } catch (t: Throwable) { logger.error.logException(TAG, t) }
        }
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            // The address is loaded only when buildArticleUri produced one and the load has not
            // started yet.
            if(!loadStarted) {
                articleUri?.run {
                    loadStarted = true
                    currentWebView?.loadUrl(toString())
                }
            }
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
        }
    }

    val deepLinkInfo: DeepLinkInfo? get() = linkInfo

    /**
     * Two candidates are checked: the deep link's "u" query parameter and articleLink. Each must
     * use http or https (any case) and have the authority provider.example or a subdomain of it.
     * An authority with a port fails this match. articleLink wins when both pass.
     */
    private fun buildArticleUri(deepLinkInfo: DeepLinkInfo?): Uri? {
        val deepLinkUri = try {
            deepLinkInfo?.deepLink?.getQueryParameter("u")?.takeIf { uriString ->
                val uri = uriString.toUri()
                uri.scheme?.let { scheme ->
                    scheme.matches(Regex("http(s)?", RegexOption.IGNORE_CASE)) &&
                            uri.authority?.let { authority ->
                                authority.matches(Regex("provider[.]example|.*[.]provider[.]example", RegexOption.IGNORE_CASE))
                            } ?: false
                } ?: false
            }?.let { uriString ->
                uriString.toUri()
            }
        }
        catch (t: Throwable) {
            // A parse failure only drops the "u" candidate; articleLink is still tried.
            null
        }

        val redirectUri = deepLinkInfo?.articleLink?.takeIf {uri ->
            val scheme = uri.scheme
            val authority = uri.authority

            scheme?.matches(Regex("http(s)?", RegexOption.IGNORE_CASE)) ?: false &&
                    authority?.matches(Regex("provider[.]example|.*[.]provider[.]example", RegexOption.IGNORE_CASE)) ?: false
        }

        val articleUri = redirectUri ?: deepLinkUri ?: return null

        val uriBuilder = Uri.Builder()

        uriBuilder.scheme("https")
        uriBuilder.encodedAuthority(articleUri.encodedAuthority)
        uriBuilder.encodedPath(articleUri.encodedPath)
        uriBuilder.encodedFragment(articleUri.encodedFragment)

        uriBuilder.appendQueryParameter("lang", Locale.getDefault().language)
        uriBuilder.appendQueryParameter("mode", if(darkMode) "dark" else "light")
        // Every original parameter except lang and mode (compared case-insensitively) is copied,
        // including repeated values, after the two fixed ones.
        articleUri.queryParameterNames.forEach { queryParameterName ->
            if(!"lang".equals(queryParameterName, true) && !"mode".equals(queryParameterName, true)) {
                articleUri.getQueryParameters(queryParameterName).forEach { value ->
                    uriBuilder.appendQueryParameter(queryParameterName, value)
                }
            }
        }

        return uriBuilder.build()
    }

    var reloadPending = false

    /**
     * darkMode is stored on every call, but the URI is built only on the first call, so a later
     * dark-mode change does not alter the loaded address. The observer is added on every call,
     * which suits a new lifecycle after the owner is recreated.
     */
    fun attach(lifecycle: Lifecycle, deepLinkInfo: DeepLinkInfo?, darkMode: Boolean) {
        this.darkMode = darkMode
        if(!initialized) {
            initialized = true

            createWebView()

            linkInfo = deepLinkInfo
            articleUri = buildArticleUri(deepLinkInfo)
            if(articleUri == null) {
                // The WebView is still created, but no address is set, so onStart never loads
                // anything.
                postOrSetValue(mutableStatus, 1)
            }
        }

        lifecycle.addObserver(lifecycleObserver)
    }

    companion object {
        private val TAG = CrmArticleViewModel::class.java.simpleName

        /**
         * Values for pageState, which starts at PAGE_LOADING.
         */
        const val PAGE_LOADING = 1
        const val PAGE_CONTENT = 2
        const val PAGE_FAILED = 3
    }
}
