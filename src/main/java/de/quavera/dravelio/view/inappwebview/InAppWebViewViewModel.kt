/*
 * Keeps one WebView alive in a ViewModel and feeds its page events into LiveData for the screen to
 * observe. All lateinit fields must be assigned before setup, because the first setup call creates
 * the WebView from them. A lifecycle observer then loads the article URL on the first onStart
 * after a URL is known. The web client callbacks turn loading on and off, advance step to 2 or 3
 * and mirror the page title. setLiveValue lets those callbacks run on any thread, and onCleared
 * tears the WebView down.
 */
package de.quavera.dravelio.view.inappwebview

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.dravelio.logging.Logger
import de.quavera.dravelio.view.crm.article.ArticleWebViewClient
import okhttp3.OkHttpClient
import one.lifecycle.LifecycleOwner
import one.lifecycle.MutableLiveData
import one.repository.Repository
import one.repository.SettingsRepository
import one.webview.InAppWebChromeClient

/**
 * The lint static-field-leak warning is suppressed here; the class keeps a Context and a WebView
 * in fields.
 */
@SuppressLint("StaticFieldLeak")
class InAppWebViewViewModel : ViewModel() {

    companion object {
        private val TAG = InAppWebViewViewModel::class.java.simpleName
    }

    /**
     * Used to construct the WebView and its client, so it must be assigned before setup.
     */
    lateinit var context: Context

    lateinit var logger: Logger

    lateinit var settings: SettingsRepository

    /**
     * Passed unchanged, together with domainFrontingClient, to the article web view client.
     */
    lateinit var normalClient: OkHttpClient

    lateinit var domainFrontingClient: OkHttpClient

    lateinit var repository: Repository

    /**
     * Makes sure setupWebView runs once, so a repeated setup call reuses the existing WebView.
     */
    private var initialized = false
    /**
     * Makes sure the article URL is loaded at most once, however many times onStart fires.
     */
    private var urlLoaded = false
    private var darkMode = false
    private var articleUrl: Uri? = null
    private var paused = false

    /**
     * Null until setup creates it, and null again once destroyWebView starts.
     */
    var webView: WebView? = null
        private set

    /**
     * No initial value, so progress reads null until startProgress or setup sets it to 1.
     */
    private val mutableProgress = MutableLiveData<Int?>()
    val progress: LiveData<Int?> = mutableProgress

    private val mutableLoading = MutableLiveData<Boolean>(false)
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Starts at 1; onLoaded later sets 2, or 3 when the page has an index.
     */
    private val mutableStep =
        MutableLiveData<Int>(1)
    val step: LiveData<Int> = mutableStep

    val isPaused: Boolean
        get() = paused

    /**
     * Defers the first load to onStart, so it only happens once the owner is started.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {

        override fun onStart(owner: LifecycleOwner) {
            // A URL passed to a later setup is stored but not loaded once urlLoaded is true.
            if (!urlLoaded && articleUrl != null) {
                urlLoaded = true
                webView?.loadUrl(articleUrl.toString())
            }
        }
    }

    private val mutableTitle = MutableLiveData<String?>("")
    val title: LiveData<String?> = mutableTitle

    fun startProgress() {
        setLiveValue(mutableProgress, 1)
    }

    fun resetStep() {
        setLiveValue(mutableStep, 1)
    }

    /**
     * Skips the write when progress is already null, so observers get no redundant update.
     */
    fun clearProgress() {
        if (mutableProgress.value != null) {
            setLiveValue(mutableProgress, null)
        }
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    /**
     * Dark mode and URL are overwritten on every call, but the WebView is only built on the first
     * call; with no URL, progress is set to 1 right away.
     */
    fun setup(lifecycle: Lifecycle, isDarkMode: Boolean, articleUrl: Uri?) {
        this.darkMode = isDarkMode
        this.articleUrl = articleUrl
        if (!initialized) {
            initialized = true
            setupWebView()
            if (this.articleUrl == null) {
                setLiveValue(mutableProgress, 1)
            }
        }
        // Re-adding the same observer to the same Lifecycle is ignored; a new Lifecycle after
        // recreation gets it too, but urlLoaded stops a second load.
        lifecycle.addObserver(lifecycleObserver)
    }

    override fun onCleared() {
        destroyWebView()
    }

    /**
     * The field is cleared first so nothing else reaches the WebView during teardown; each step
     * has its own try so one failure does not skip the later steps, and destroy comes last.
     */
    private fun destroyWebView() {
        val webView = webView ?: return
        this.webView = null
        try {
            webView.loadUrl("about:blank")
        } catch (e: Throwable) {
            logger.error().logException(TAG, e)
        }
        try {
            webView.clearHistory()
        } catch (e: Throwable) {
            logger.error().logException(TAG, e)
        }
        try {
            webView.onPause()
        } catch (e: Throwable) {
            logger.error().logException(TAG, e)
        }
        try {
            webView.removeAllViews()
        } catch (e: Throwable) {
            logger.error().logException(TAG, e)
        }
        try {
            webView.destroy()
        } catch (e: Throwable) {
            logger.error().logException(TAG, e)
        }
    }

    private fun setupWebView() {
        // If construction fails, the error is logged and webView stays null, so later calls on it
        // do nothing.
        val webView = try {
            WebView(context)
        } catch (e: Throwable) {
            logger.error().log(TAG, "unable to inflate web view -> exiting")
            return
        }
        try {
            // Assigned before configuration, so the instance is kept even if a later setting
            // throws.
            this.webView = webView
            webView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            webView.isVerticalScrollBarEnabled = false
            webView.isHorizontalScrollBarEnabled = false
            webView.webViewClient = ArticleWebViewClient.create(
                context,
                settings,
                logger,
                { // onStarted
                    // Compared first so that repeated onStarted calls emit only one change.
                    if (mutableLoading.value != true) {
                        setLiveValue(mutableLoading, true)
                    }
                },
                { _: String, hasIndex: Boolean ->
                    // onLoaded
                    if (mutableLoading.value != false) {
                        setLiveValue(mutableLoading, false)
                    }
                    // Set on every load, even when the value is unchanged.
                    setLiveValue(mutableStep, if (hasIndex) 3 else 2)
                },
                onTitleChanged = { title: String ->
                    // onTitleChanged
                    if (mutableTitle.value != title) {
                        setLiveValue(mutableTitle, title)
                    }
                },
                normalClient = normalClient,
                domainFrontingClient = domainFrontingClient,
            )
            webView.webChromeClient = InAppWebChromeClient()
            // File and content access are turned off, while JavaScript stays on.
            webView.settings.allowContentAccess = false
            webView.settings.allowFileAccess = false
            webView.settings.allowFileAccessFromFileURLs = false
            webView.settings.allowUniversalAccessFromFileURLs = false
            webView.settings.useWideViewPort = false
            webView.settings.javaScriptEnabled = true
            webView.settings.javaScriptCanOpenWindowsAutomatically = false
            webView.settings.loadsImagesAutomatically = true
            webView.settings.mediaPlaybackRequiresUserGesture = false
            webView.isSoundEffectsEnabled = false
        } catch (e: Throwable) {
        }
    }

    /**
     * On the main thread the value is set at once; from other threads postValue delivers it later
     * on the main thread, and when several posts arrive before dispatch, only the last one is
     * seen.
     */
    fun <T> setLiveValue(live: MutableLiveData<T>, value: T) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            live.setValue(value)
        } else {
            live.postValue(value)
        }
    }
}
