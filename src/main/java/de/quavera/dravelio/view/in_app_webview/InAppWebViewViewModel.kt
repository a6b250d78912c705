/*
 * Keeps a single WebView across screen recreation: it is created on the first attach and loads the
 * given URI on the first lifecycle start. Callers must set context, logger, settings and both HTTP
 * clients before attach, because createWebView reads them. Page callbacks from the web view client
 * feed the loading, content type and title LiveData through update. onCleared tears the web view
 * down, so the view lives exactly as long as this view model.
 */
package de.quavera.dravelio.view.in_app_webview

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.dravelio.logging.Logger
import okhttp3.OkHttpClient
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.view.crm.article.ArticleWebViewClient
import de.quavera.dravelio.view.crm.article.CrmWebChromeClient

/**
 * The class holds a Context and a WebView in fields, so lint's static field leak warning is
 * suppressed.
 */
@SuppressLint("StaticFieldLeak")
class InAppWebViewViewModel : ViewModel() {

    companion object {
        private val tag = InAppWebViewViewModel::class.java.simpleName
    }

    lateinit var context: Context
    lateinit var logger: Logger

    lateinit var settings: SettingsRepository
    /**
     * Both clients are only passed on to ArticleWebViewClient.create, which decides which one to
     * use.
     */
    lateinit var normalClient: OkHttpClient
    lateinit var domainFrontingClient: OkHttpClient

    /**
     * Makes createWebView run only on the first attach, so later attaches reuse the same view.
     */
    private var initialized = false
    /**
     * Set on the first load so the URI is loaded at most once per view model.
     */
    private var urlLoaded = false
    private var showToolbar = false
    private var uri: Uri? = null

    /**
     * Null before the first attach, after a failed creation and after clearWebView, so every use
     * goes through safe calls.
     */
    var webView: WebView? = null
        private set

    var pageShown = false

    /**
     * Starts as null; attach without a URI and resetState set it to 1, and clearState returns it
     * to null.
     */
    private val stateLive = MutableLiveData<Int?>()
    val state: LiveData<Int?> = stateLive

    private val loadingLive = MutableLiveData(false)
    val loading: LiveData<Boolean> = loadingLive

    /**
     * Starts at 1; a finished page sets it to 2, or to 3 on error, and resetContentType restores
     * 1.
     */
    private val contentTypeLive = MutableLiveData(1)
    val contentType: LiveData<Int> = contentTypeLive

    private val titleLive = MutableLiveData("")
    val title: LiveData<String> = titleLive

    /**
     * Clears the open page and destroys the associated web view.
     */
    private fun clearWebView() {
        // The early return makes repeated calls harmless.
        if (webView == null) {
            return
        }
        val old = webView
        // The field is cleared before teardown so nothing else picks up a view that is being
        // destroyed.
        webView = null
        // Each step has its own try block, so one failure still lets the later steps, including
        // destroy, run.
        try {
            old?.loadUrl("about:blank")
        } catch (e: Throwable) {
            logger.error().logException(tag, e)
        }
        try {
            old?.clearHistory()
        } catch (e: Throwable) {
            logger.error().logException(tag, e)
        }
        try {
            old?.onPause()
        } catch (e: Throwable) {
            logger.error().logException(tag, e)
        }
        try {
            old?.removeAllViews()
        } catch (e: Throwable) {
            logger.error().logException(tag, e)
        }
        try {
            old?.destroy()
        } catch (e: Throwable) {
            logger.error().logException(tag, e)
        }
    }

    /**
     * Creates a new web view and tries to configure it.
     */
    private fun createWebView() {
        val view: WebView
        // If construction fails, webView stays null and every later call on it in this class does
        // nothing.
        try {
            view = WebView(context)
        } catch (t: Throwable) {
            logger.error().log(tag, "unable to inflate web view -> exiting")
            return
        }
        try {
            // The field is assigned before configuration, so a view whose configuration throws
            // part way is still kept.
            webView = view
            webView?.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            webView?.isVerticalScrollBarEnabled = false
            webView?.isHorizontalScrollBarEnabled = false
            webView?.webViewClient = ArticleWebViewClient.create(
                context,
                settings,
                logger,
                onPageStarted = {
                    if (loadingLive.value != true) {
                        update(loadingLive, true)
                    }
                },
                onPageFinishedOrLoadFailed = { _, isError ->
                    if (loadingLive.value != false) {
                        update(loadingLive, false)
                    }
                    update(
                        contentTypeLive,
                        if (isError) {
                            3
                        } else {
                            2
                        }
                    )
                },
                onTitleReceived = { t ->
                    if (titleLive.value != t) {
                        update(titleLive, t)
                    }
                },
                normalClient = normalClient,
                domainFrontingClient = domainFrontingClient
            )
            webView?.webChromeClient = CrmWebChromeClient()
            webView?.settings?.allowContentAccess = false
            webView?.settings?.allowFileAccess = false
            webView?.settings?.allowFileAccessFromFileURLs = false
            webView?.settings?.allowUniversalAccessFromFileURLs = false
            webView?.settings?.useWideViewPort = false
            webView?.settings?.javaScriptEnabled = true
            webView?.settings?.javaScriptCanOpenWindowsAutomatically = false
            webView?.settings?.loadsImagesAutomatically = true
            webView?.settings?.mediaPlaybackRequiresUserGesture = false
            webView?.isSoundEffectsEnabled = false
        } catch (t: Throwable) {
            // nothing to do
        }
    }

    /**
     * Cleans up.
     */
    override fun onCleared() {
        clearWebView()
    }

    /**
     * Sets the value directly on the main thread, otherwise posts it.
     */
    fun <T> update(live: MutableLiveData<T>, value: T) {
        // On the main thread the value is set synchronously; postValue is asynchronous, and only
        // the last of several quick posts is delivered.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            live.value = value
        } else {
            live.postValue(value)
        }
    }

    /**
     * Resets the state.
     */
    fun resetState() {
        update(stateLive, 1)
    }

    /**
     * Resets the displayed content.
     */
    fun resetContentType() {
        update(contentTypeLive, 1)
    }

    /**
     * Updates the displayed state.
     */
    fun clearState() {
        // Skipping when it is already null avoids a redundant emission.
        if (stateLive.value != null) {
            update(stateLive, null)
        }
    }

    /**
     * Stores the passed arguments, creates the web view once and observes the lifecycle.
     */
    fun attach(lifecycle: Lifecycle, showToolbar: Boolean, uri: Uri?) {
        // These are overwritten on every attach, but the web view is only created on the first
        // one.
        this.showToolbar = showToolbar
        this.uri = uri
        if (!initialized) {
            initialized = true
            createWebView()
            // Without a URI, onStart never loads anything, so the state is set to 1 right away.
            if (this.uri == null) {
                update(stateLive, 1)
            }
        }
        // If the lifecycle is already started, it replays onCreate and onStart to the new
        // observer, so loading can begin immediately.
        lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * The observer for the lifecycle events.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }

        // Loading waits until the owner is started; urlLoaded prevents a reload on later starts or
        // when a later attach passes a new URI.
        override fun onStart(owner: LifecycleOwner) {
            val current = uri
            if (!urlLoaded && current != null) {
                urlLoaded = true
                webView?.loadUrl(current.toString())
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }

        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
        }
    }
}
