/*
 * Intercepts WebView resource requests, fetches http and https resources itself through OkHttp,
 * and hands WebView a WebResourceResponse built by the abstract createWebResourceResponse, which
 * the API-level subclass chosen in newInstance supplies. shouldInterceptRequest is the entry
 * point: it sends web URLs to shouldInterceptRequestWebRequest and answers other schemes, and
 * failures that no cached file can cover, with a blank HTML page. Both OkHttp clients share one
 * 200 MiB disk cache. Video responses, and any URL that already has a cached file, are copied to a
 * SHA-256-named file in the same directory and served from it for up to six hours after download.
 * Page lifecycle callbacks log, call the supplied lambdas inside try blocks, and report a title.
 */
package de.quavera.dravelio.view.crm.article

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import dravelio.cgapi2.enums.HttpCodes
import de.quavera.dravelio.R
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import java.io.File
import java.io.InputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * This class overrides WebViewClient to intercept web requests
 * and return empty responses for requests that can't be loaded.
 */
internal abstract class CgCrmWebViewClient(private val context: Context,
                                private val settings: SettingsRepository,
                                internal val logger: Logger,
                                private val onPageStarted: (String) -> Unit,
                                private val onPageFinished: (String) -> Unit,
                                internal val onReceivedError: (String, Int, String) -> Unit,
                                private val onPageTitle: (String) -> Unit,
                                normalClient: OkHttpClient,
                                domainFrontingClient: OkHttpClient): WebViewClient() {

    companion object {
        private val TAG = CgCrmWebViewClient::class.java.simpleName

        /**
         * Picks the concrete subclass by API level, so callers only need this factory. The
         * callback lambdas default to no-ops, so callers pass only the ones they need.
         */
        fun newInstance(context: Context,
                        settings: SettingsRepository,
                        logger: Logger,
                        onPageStarted: (String) -> Unit = {},
                        onPageFinished: (String) -> Unit = {},
                        onReceivedError: (String, Int, String) -> Unit = {_: String, _: Int, _: String -> },
                        onPageTitle: (String) -> Unit = {},
                        normalClient: OkHttpClient,
                        domainFrontingClient: OkHttpClient): CgCrmWebViewClient =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LollipopCrmWebViewClient(context, settings, logger, onPageStarted, onPageFinished, onReceivedError, onPageTitle,
                        normalClient, domainFrontingClient) }
            else {
                JellyBeanCrmWebViewClient(context, settings, logger, onPageStarted, onPageFinished, onReceivedError, onPageTitle,
                        normalClient, domainFrontingClient)
            }
    }

    /**
     * One private directory holds both the OkHttp cache and the .video files written by
     * interceptVideoWebRequest, so both must be kept in mind when clearing it.
     */
    private val crmCacheDir = context.getDir("crm_cache", Context.MODE_PRIVATE)
    /**
     * The size limit is 200 × 1024 × 1024 = 209,715,200 bytes. It applies to OkHttp's own entries,
     * not to the .video files stored beside them.
     */
    private val cache = Cache(crmCacheDir, 200L * 1024 * 1024)
    /**
     * A network interceptor runs after the cache layer has added its conditional headers.
     * Stripping them here means the server is never asked to revalidate, so it answers with a full
     * body rather than a 304.
     */
    private val normalClient = normalClient.newBuilder().cache(cache).addNetworkInterceptor { chain: Interceptor.Chain ->
        chain.proceed(
            chain.request().newBuilder().headers(
                chain.request().headers().newBuilder().apply {
                    removeAll("If-Modified-Since")
                    removeAll("If-None-Match")
                }.build()
            ).build()
        )
    }.build()
    /**
     * Same header stripping as normalClient. Both clients write to the same cache, so switching
     * settings.useDomainFronting keeps the cached entries usable.
     */
    private val domainFrontingClient = domainFrontingClient.newBuilder().cache(cache).addNetworkInterceptor { chain: Interceptor.Chain ->
        chain.proceed(
            chain.request().newBuilder().headers(
                chain.request().headers().newBuilder().apply {
                    removeAll("If-Modified-Since")
                    removeAll("If-None-Match")
                }.build()
            ).build()
        )
    }.build()


    /**
     * Builds a 200 OK response whose body is an empty HTML 4.01 document, so WebView shows a blank
     * page. A null uri only suppresses the log line.
     */
    internal fun emptyResponse(uri: Uri? = null): WebResourceResponse {
        if (uri != null) logger.info.log(TAG, "empty fallback response: $uri")

        return createWebResourceResponse(mimeType = "text/html",
                    encoding = "utf-8",
                    code = HttpCodes.OK.code,
                    reason = "OK",
                    headers = mutableMapOf(),
                    data = ("<!DOCTYPE HTML PUBLIC " +
                            "\"-//W3C//DTD HTML 4.01 Transitional//EN\" " +
                            "\"http://www.w3.org/TR/html4/loose.dtd\">" +
                            "<html>" +
                            "<head></head>" +
                            "<body></body>" +
                            "</html>").toByteArray().inputStream())
    }

    /**
     * Serves the bundled raw favicon with no encoding, so no /favicon.ico request ever reaches the
     * network.
     */
    internal fun faviconResponse(): WebResourceResponse {
        return createWebResourceResponse(
            mimeType = "image/x-icon",
            encoding = null,
            code = HttpCodes.OK.code,
            reason = "OK",
            headers = mutableMapOf(),
            data = context.resources.openRawResource(R.raw.favicon))
    }

    /**
     * Any scheme other than http or https, for example data: or file:, gets the empty page.
     * Anything thrown on the web path is logged and also turned into the empty page, so nothing
     * propagates into WebView.
     */
    internal fun shouldInterceptRequest(uri: Uri, newBuilder: () -> Request.Builder): WebResourceResponse? {
        try {
            return when {
                uri.scheme?.matches(Regex("http(s)?")) == true -> shouldInterceptRequestWebRequest(uri, newBuilder, false)

                else -> emptyResponse(uri)
            }
        } catch (t: Throwable) {
            logger.info.log(TAG, Throwables.getStackTraceString(t))
            return emptyResponse(uri)
        }
    }

    /**
     * A null key, or any error while checking the file, counts as not cached.
     */
    private fun cacheFileExists(cacheKey: String?) = try {
        cacheKey?.let { key -> File(crmCacheDir, key).exists() } ?: false
    } catch (t: Throwable) {
        false
    }

    /**
     * Returns 0L for a null key or an error, and File.lastModified also gives 0L for a missing
     * file. Callers treat 0L as having no usable timestamp.
     */
    private fun cacheFileLastModified(cacheKey: String?) = try {
        cacheKey?.let { key -> File(crmCacheDir, key).lastModified() } ?: 0L
    } catch (t: Throwable) {
        0L
    }

    /**
     * onlyIfCached is false on the first call. It is true only on the single retry made after a
     * 304, so the recursion goes at most one level deep.
     */
    private fun shouldInterceptRequestWebRequest(
        uri: Uri,
        newBuilder: () -> Request.Builder,
        onlyIfCached: Boolean
    ): WebResourceResponse? {
        Log.i(TAG, "load: $uri")

        try {
            // The path check ignores case, so /FAVICON.ICO is also answered locally. A failure
            // here is only logged and the request carries on normally.
            if (uri.encodedPath?.equals("/favicon.ico", true) == true) {
                return faviconResponse()
            }
        } catch (t: Throwable) {
            logger.info.log(TAG, Throwables.getStackTraceString(t))
        }

        // If the key cannot be computed, it stays null and every later cache-file check reports no
        // file.
        val cacheKey = try {
            getVideoCacheKey(uri)
        } catch (t: Throwable) {
            null
        }
        var request: Request? = null
        var throwable: Throwable? = null
        var mimeType: String? = null
        var encoding: String? = null
        var code = -1

        try {
            val builder = newBuilder()

            // maxStale of Int.MAX_VALUE seconds accepts any stored entry however old, and
            // onlyIfCached stops OkHttp from using the network at all.
            if (onlyIfCached) builder.cacheControl(CacheControl.Builder().onlyIfCached().maxStale(Int.MAX_VALUE, TimeUnit.SECONDS).build())

            request = builder.build()
            if (request != null) {
                // first check if the file is already cached
                (if (cacheFileExists(cacheKey)) {
                    // Traces with the 6-hour limit: a file stamped 2 h ago is served from disk;
                    // one stamped 7 h ago gives null and the request goes to the network.
                    val currentTimeMillis = System.currentTimeMillis()
                    val cachedVideoLastModified = cacheFileLastModified(cacheKey)

                    try {
                        // A 0L stamp or one at or after the current time only queues the file for
                        // deleteOnExit. The else branch below still serves it on this request.
                        if (cachedVideoLastModified == 0L || currentTimeMillis <= cachedVideoLastModified) File(crmCacheDir, cacheKey!!).deleteOnExit()
                    } catch (t: Throwable) {
                        // ignore
                    }

                    // if file has expired
                    if (cachedVideoLastModified != 0L && currentTimeMillis > cachedVideoLastModified) {
                        if (currentTimeMillis - cachedVideoLastModified > TimeUnit.MILLISECONDS.convert(6, TimeUnit.HOURS)) {
                            null
                        } else {
                            interceptVideoWebRequest(uri, null, null, null, mutableMapOf())
                        }
                    } else {
                        // otherwise, return file info
                        interceptVideoWebRequest(
                            uri,
                            null, null, null, mutableMapOf()
                        )
                    }
                } else {
                    null
                })?.let { return it }

                // The choice between the two clients is read on every request, so a settings
                // change takes effect on the next resource load.
                val response = (if (settings.useDomainFronting) domainFrontingClient else normalClient)
                    .newCall(request).execute()

                // some text resources explicitly set utf8 encoding
                val contentType = response.header("Content-Type")?.let { header -> header.split(";").firstOrNull()?.trim() } ?: ""
                // Parameters are dropped: "text/html; charset=ISO-8859-1" gives mimeType
                // "text/html" and encoding "utf-8". "image/png" gives a null encoding. A missing
                // header gives "" and null.
                mimeType = contentType
                encoding = when {
                    contentType.contains("text") -> "utf-8"
                    contentType.contains("xml") -> "utf-8"
                    contentType.contains("application/javascript") -> "utf-8"
                    else -> null
                }
                code = response.code()
                // Maps the status to an HttpCodes constant's name, for example the name of
                // HttpCodes.OK for 200. A code with no matching constant gets the reason "ERROR".
                val reason = HttpCodes.values().firstOrNull { it.code == code }?.name ?: "ERROR"
                val headers = mutableMapOf<String, String>()

                // Keeps only the first value of each header name. With two Set-Cookie lines, only
                // the first reaches WebView.
                response.headers().toMultimap().forEach { (k, v) -> v.firstOrNull()?.let { firstValue -> headers[k] = firstValue } }

                val data: InputStream?

                val cached = cacheFileExists(cacheKey)
                // If the store succeeds, the file is served. If the request failed but an older
                // copy exists, that copy is served. If either path gives null, the live body is
                // streamed below instead.
                if (contentType.contains("video") || cached) {
                    (if (response.isSuccessful) interceptVideoWebRequest(
                        uri,
                        response, mimeType, encoding, headers)
                    else if (cached) interceptVideoWebRequest(
                        uri,
                        null, null, null, mutableMapOf())
                    else null)?.let {
                        // The response is closed because WebView reads from the cached file
                        // stream, not from this body.
                        response.close()
                        return it
                    }
                }

                // Covers a 304 for a non-video resource that has no cached file. The response is
                // closed and the request is retried once against the OkHttp cache alone. If that
                // retry also ends here, the empty page is returned.
                if (!mimeType.contains("video") && !cached && code == HttpCodes.NOT_MODIFIED.code) {
                    logger.info.log(TAG, "response: $uri (http code: $code; mime: $mimeType; encoding: $encoding)")
                    response.close()


                    return if (!onlyIfCached) shouldInterceptRequestWebRequest(
                        uri,
                        newBuilder,
                        true
                    ) else emptyResponse(uri)
                } else {
                    logger.info.log(TAG, "custom video loading: $uri (http code: $code; mime: $mimeType; encoding: $encoding)")

                    // A null body throws here. The catch below then tries a cached file and
                    // finally falls back to the empty page.
                    data = response.body()!!.byteStream()
                }

                return createWebResourceResponse(
                    mimeType = mimeType,
                    encoding = encoding,
                    code = code,
                    reason = reason,
                    headers = headers,
                    data = data)
            }
        } catch (t: Throwable) {
            throwable = t
        }

        // Reached after any exception in the block above. A previously stored file is still
        // preferred over the empty page.
        if (cacheFileExists(cacheKey)) interceptVideoWebRequest(
            uri,
            null, null, null, mutableMapOf()
        )?.let {
            return it
        }

        request?.let { loadedRequest -> logger.info.log(TAG, "unable to load: ${loadedRequest.url()}; (code: $code)") }
        throwable?.let { t -> logger.info.log(TAG, Throwables.getStackTraceString(t)) }
        logger.info.log(TAG,
            "response: $uri (http code: $code; mime: $mimeType; encoding: $encoding)")

        return emptyResponse(uri)
    }

    private fun getVideoCacheKey(uri: Uri): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(uri.toString().toByteArray())
        // SHA-256 gives 32 bytes, which become 64 uppercase hex characters (a byte 0x0A becomes
        // "0A"), plus ".video". The same URI string always maps to the same file.
        return hashBytes.joinToString("") { eachByte -> "%02X".format(eachByte) } + ".video"
    }

    private fun interceptVideoWebRequest(uri: Uri,
                                 response: Response?,
                                 mimeType: String?,
                                 encoding: String?,
                                 headers: MutableMap<String, String>): WebResourceResponse? {
        var throwable: Throwable? = null

        try {
            val key = getVideoCacheKey(uri)
            val cachedFile = File(crmCacheDir, key)

            // fetch (skip) http response
            if (response != null) {
                // A missing, unparsable, zero or negative Content-Length becomes null. A parse
                // error is also remembered for the warning log below.
                val contentLength = try {
                    response.header("content-length")?.toLong()?.let { if (it > 0L) it else null }
                } catch (t: Throwable) {
                    throwable = t

                    null
                }

                // store response to cache and close response
                if (!cachedFile.isFile || isSymlink(cachedFile) || !(contentLength?.let { cachedFile.length() == it } ?: (cachedFile.length() > 0)))
                {
                    cachedFile.delete()

                    val fileLength = try {
                        response.body()?.byteStream()?.use { data ->
                            cachedFile.outputStream().use { output ->
                                data.copyTo(output)
                            }
                        }
                    } catch (t: Throwable) {
                        // A partial file is removed before rethrowing, so a broken download is
                        // never served later.
                        cachedFile.delete()
                        throw t
                    }
                    // copyTo returns the number of bytes copied. A null result means there was no
                    // body, and the empty file is deleted. The timestamp set here is what the
                    // 6-hour check in shouldInterceptRequestWebRequest measures against.
                    if (fileLength != null) try {
                        cachedFile.setLastModified(System.currentTimeMillis())
                    } catch (t: Throwable) {
                        // ignore
                    } else cachedFile.delete()
                }
            }

            // Always answers 200 OK with the given headers, whatever the network status was. When
            // called without a response, mimeType, encoding and headers are null or empty.
            if (cachedFile.isFile && !isSymlink(cachedFile) && cachedFile.length() > 0L) {
                logger.info.log(TAG, "response: $uri (http code: 200; mime: $mimeType; encoding: $encoding)")

                return createWebResourceResponse(
                    mimeType = mimeType,
                    encoding = encoding,
                    code = HttpCodes.OK.code,
                    reason = HttpCodes.OK.name,
                    headers = headers,
                    data = cachedFile.inputStream())
            }
        } catch (t: Throwable) {
            throwable = t
        }

        logger.warn.log(TAG, "custom video loading failed")
        throwable?.let { t -> logger.warn.log(TAG, Throwables.getStackTraceString(t)) }

        // Null tells callers to fall back to the network body or to the next option.
        return null
    }

    override fun onLoadResource(view: WebView, url: String) {
        logger.info.log(TAG, "onLoadResource: $url")
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        logger.info.log(TAG, "onPageStarted: $url")
        // Each callback runs in its own try block, so an exception in caller code is logged and
        // never reaches WebView.
        try { onPageStarted(url) } catch (t: Throwable) { logger.info.log(TAG, Throwables.getStackTraceString(t)) }
        try {
            val title = view.title

            onPageTitle(if (title.isNullOrBlank() || title.contains(Regex("http(s)?"))) context.getString(R.string.app_name) else title)
        } catch (t: Throwable) { logger.info.log(TAG, Throwables.getStackTraceString(t)) }
    }

    override fun onPageFinished(view: WebView, url: String) {
        logger.info.log(TAG, "onPageFinished: $url")
        try { onPageFinished(url) } catch (t: Throwable) { logger.info.log(TAG, Throwables.getStackTraceString(t)) }
        try {
            val title = view.title

            onPageTitle(if (title.isNullOrBlank() || title.contains(Regex("http(s)?"))) context.getString(R.string.app_name) else title)
        } catch (t: Throwable) { logger.info.log(TAG, Throwables.getStackTraceString(t)) }
        // On releases before JELLY_BEAN_MR1, the first video element on the page is started from
        // script once loading has finished. A page with no video makes the script fail only inside
        // the page.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                view.loadUrl("javascript:(function() { document.getElementsByTagName('video')[0].play(); })()")
            } catch (t: Throwable) {
                logger.info.log(TAG, Throwables.getStackTraceString(t))
            }
        }
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        logger.info.log(TAG, "onReceivedError: $failingUrl (code: $errorCode; description: $description)")
        // Forwards the failing URL, error code and description to the caller, guarded like the
        // other callbacks.
        try { onReceivedError(failingUrl, errorCode, description) } catch (t: Throwable) { logger.info.log(TAG, Throwables.getStackTraceString(t)) }
    }

    private fun isSymlink(file: File): Boolean {
        val parent = file.parentFile
        // Only the parent directory is canonicalized, so a symlinked directory on the path is not
        // flagged. Only a file whose own name is a link resolves differently and returns true.
        val fileInCanonicalDir = if (parent != null) File(parent.canonicalFile, file.name) else file
        return fileInCanonicalDir.canonicalFile != fileInCanonicalDir.absoluteFile
    }

    /**
     * Implemented per API level by the subclass that newInstance picks. Every response in this
     * class is built through it.
     */
    internal abstract fun createWebResourceResponse(mimeType: String?,
                                                    encoding: String?,
                                                    code: Int,
                                                    reason: String,
                                                    headers: Map<String, String>,
                                                    data: InputStream): WebResourceResponse
}
