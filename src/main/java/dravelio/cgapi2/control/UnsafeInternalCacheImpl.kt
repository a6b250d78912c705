/*
 * Reads entries from an OkHttp Cache by calling its get(Request) method through reflection, with
 * the Method resolved once at construction.
 */
package dravelio.cgapi2.control

import com.dravelio.logging.Logger
import dravelio.cgapi2.util.ReflectionUtils
import java.lang.reflect.Method
import okhttp3.Cache
import okhttp3.Request
import okhttp3.Response

/**
 * oriCache is the instance that every reflective call runs against.
 */
internal class UnsafeInternalCacheImpl(private val logger: Logger, private val oriCache: Cache) {

    private companion object {
        private val TAG = UnsafeInternalCacheImpl::class.java.simpleName
    }

    /**
     * Stays null if the lookup fails, and get then always returns null.
     */
    private val methodCacheGet: Method? = ReflectionUtils.getMethod(
        logger = logger,
        tag = TAG,
        srcClazz = Cache::class.java,
        name = "get",
        message = "methodCacheGet",
        parameters = listOf(Request::class.java)
    )

    init {
        // The remaining cache methods are only looked up, their results are not kept
        ReflectionUtils.getMethod(
            logger = logger,
            tag = TAG,
            srcClazz = Cache::class.java,
            name = "put",
            message = "methodCachePut",
            parameters = listOf(Response::class.java)
        )

        ReflectionUtils.getMethod(
            logger = logger,
            tag = TAG,
            srcClazz = Cache::class.java,
            name = "remove",
            message = "methodCacheRemove",
            parameters = listOf(Request::class.java)
        )

        ReflectionUtils.getMethod(
            logger = logger,
            tag = TAG,
            srcClazz = Cache::class.java,
            name = "update",
            message = "methodCacheUpdate",
            parameters = listOf(Response::class.java, Response::class.java)
        )
    }

    /**
     * Any exception thrown during the call ends in the catch and yields null. A miss also yields
     * null, because the null result fails the non-null Response cast. Callers therefore cannot
     * tell a miss from a failure.
     */
    fun get(request: Request): Response? {
        return try {
            methodCacheGet?.let {
                it(oriCache, request) as Response
            }
        } catch (throwable: Throwable) {
            null
        }
    }

}
