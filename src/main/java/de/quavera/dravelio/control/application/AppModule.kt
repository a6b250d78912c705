/*
 * Supplies app-wide objects from the one Application passed in, which serves as both Application
 * and Context. The remaining methods build an exception handler around a Logger, a Handler bound
 * to the main looper, the activity lifecycle callbacks and the view-model factory.
 */
package de.quavera.dravelio.control.application

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.dravelio.logging.Logger

import de.quavera.dravelio.control.LifecycleCallbacks
import de.quavera.dravelio.exception.CgUncaughtExceptionHandler
import de.quavera.dravelio.view.CgViewModelFactory

class AppModule (private val mApplication: Application) {

    fun providesApplication(): Application {
        return mApplication
    }

    fun provideContext(): Context {
        return mApplication
    }

    fun exceptions(helper: Logger): Thread.UncaughtExceptionHandler {
        return CgUncaughtExceptionHandler(helper)
    }

    fun mainThreadHandler(): Handler = Handler(Looper.getMainLooper())

    fun callbacks(context: Context): Application.ActivityLifecycleCallbacks = LifecycleCallbacks(context)

    fun viewModelFactory(app: Application, logger: Logger): CgViewModelFactory {
        // The cast throws ClassCastException unless the Application given is a CgApp.
        return CgViewModelFactory(app as CgApp, logger)
    }

}
