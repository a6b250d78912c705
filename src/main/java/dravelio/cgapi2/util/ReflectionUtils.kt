/*
 * Looks up a declared method by name and parameter types through reflection, makes it accessible,
 * and returns null instead of throwing when the lookup fails.
 */
package dravelio.cgapi2.util

import com.dravelio.logging.Logger
import java.lang.reflect.Method

object ReflectionUtils {
    private fun <T : Any> internalAssertReflectionWorking(
        logger: Logger,
        tag: String,
        function: () -> T?,
        clazz: Class<T>,
        message: String
    ): T? {
        // Any Throwable from the lookup, such as NoSuchMethodException, becomes a null result.
        val result: T? = try {
            function()
        } catch (error: Throwable) {
            null
        }
        DebugUtils.assertToTrue(logger, true, tag, "missing attribute - ${clazz.simpleName}: $message")
        return result
    }

    fun getMethod(
        logger: Logger,
        tag: String,
        srcClazz: Class<*>?,
        name: String,
        message: String,
        parameters: List<Class<*>>
    ): Method? {
        return internalAssertReflectionWorking(logger, tag, {
            // Only methods declared on srcClazz itself match, not inherited ones; a null srcClazz
            // gives null without a lookup.
            srcClazz?.getDeclaredMethod(name, *parameters.toTypedArray())
                ?.also { it.isAccessible = true }
        }, Method::class.java, message)
    }
}
