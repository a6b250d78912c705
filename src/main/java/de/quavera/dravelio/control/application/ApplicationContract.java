/*
 * Groups the application-level contracts: a tracking interface, the accessor through which
 * components reach the root AppComponent, two result callbacks and the root module. AppModule
 * wraps one Application and exposes it as Application, Context and DraveLioApplication, along with
 * system services and helpers derived from it.
 */
package de.quavera.dravelio.control.application;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.dravelio.logging.Logger;

import dagger.Provides;

import de.quavera.dravelio.helper.TemporaryLoginCredentialsStoreHelper;
import de.quavera.dravelio.exception.CgUncaughtExceptionHandler;
import de.quavera.dravelio.tracking.model.ServiceError;

import io.reactivex.annotations.NonNull;

import java.util.Map;

import javax.inject.Singleton;

public interface ApplicationContract {
    /**
     * Tracking hooks for install parameters, launch, onboarding completion and backend failures.
     */
    interface Tracker {
        void init();

        void trackApplicationInstalled(Map<String, String> params);

        void trackApplicationLaunched();

        void trackOnBoardingFinished();

        void trackBackendFailure(ServiceError serviceError);
    }

    /**
     * Implemented by the application object; HotspotReceiver_old casts the application context to
     * this type to reach the component graph.
     */
    interface DraveLioApplication {
        AppComponent getAppComponent();
    }

    @dagger.Module
    public static class AppModule {

        private final Application mApplication;

        public AppModule(Application application) {
            mApplication = application;

        }

        @Provides
        @Singleton
        Application providesApplication() {
            return mApplication;
        }

        @Provides
        DraveLioApplication provideCGApp() {
            // This cast fails when the bound application does not implement DraveLioApplication,
            // but only when the binding is first requested.
            return (DraveLioApplication) mApplication;
        }

        /**
         * Context is bound to the Application itself, not to any activity, and is a singleton like
         * the Application binding.
         */
        @Provides
        @Singleton
        Context provideContext() {
            return mApplication;
        }

        @Provides
        Thread.UncaughtExceptionHandler exceptions(Logger logger) {
            return new CgUncaughtExceptionHandler(logger);
        }

        /**
         * Unscoped, so each request builds a new Handler, and all of them post to the main looper.
         */
        @Provides
        Handler mainThreadHandler() {
            return new Handler(Looper.getMainLooper());
        }

        /**
         * The service name constant matches the cast type; each request repeats the lookup.
         */
        @Provides
        NotificationManager notificationManager(Context context) {
            return (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        @Provides
        PowerManager powerManager(Context context) {
            return (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        }

        @Provides
        ConnectivityManager connectivityManager(Context context) {
            return (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        /**
         * Singleton, so consumers share one credentials store helper for the life of the
         * component.
         */
        @Provides
        @Singleton
        TemporaryLoginCredentialsStoreHelper tempCredentialsProvider() {
            return new TemporaryLoginCredentialsStoreHelper();
        }
    }

    interface ActionCallback {
        void onSuccess();

        void onFailure(@NonNull Throwable throwable);
    }

    interface RetrieveCallback<T> {
        void onSuccess(@NonNull T t);

        void onFailure(@NonNull Throwable throwable);
    }
}
