package one.utils

import android.content.Context

import com.dravelio.logging.Logger

import java.io.File

/**
 * Reads the app's log file (cglog.txt in the files folder, written by the file logger).
 */
object LogFileReader {

    private const val TAG = "LogFileReader"

    /**
     * The whole log file in file order; empty when it can't be read.
     */
    fun readLog(context: Context, logger: Logger): String {
        // Any failure, a missing file included, is logged at debug level and gives an empty
        // string.
        return try {
            File(context.filesDir, "cglog.txt").readText()
        } catch (t: Throwable) {
            logger.debug.log(TAG, t)
            ""
        }
    }
}
