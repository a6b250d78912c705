/*
 * Sends any exception that escapes a thread to the error channel of the injected logger, tagged
 * with this class's simple name.
 */
package de.quavera.dravelio.exception;

import com.dravelio.logging.Logger;

public class CgUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final String TAG = CgUncaughtExceptionHandler.class.getSimpleName();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Only the throwable is logged; which thread failed is not recorded.
        mLogger.getError().log(TAG, throwable);
    }

    private final Logger mLogger;

    public CgUncaughtExceptionHandler(final Logger logger) {
        mLogger = logger;
    }


}
