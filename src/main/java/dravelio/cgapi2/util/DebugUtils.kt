/*
 * Reports a failed assertion by logging message under tag at error level instead of throwing.
 */
package dravelio.cgapi2.util

import com.dravelio.logging.Logger

@Suppress("SameParameterValue")
object DebugUtils {
    fun assertToTrue(logger: Logger, assertion: Boolean, tag: String, message: String) {
        if (!assertion) {
            logger.error.log(tag, message)
        }
    }
}
