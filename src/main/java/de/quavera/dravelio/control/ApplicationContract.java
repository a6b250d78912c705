/*
 * Groups the app-level contracts: access to the shared AppComponent, a tracker for install,
 * launch, backend-failure and onboarding events, and a UI share tracker.
 */
package de.quavera.dravelio.control;

import de.quavera.dravelio.tracking.model.ServiceError;

import java.util.Map;

public interface ApplicationContract {

    interface DraveLioApplication {
        AppComponent getAppComponent();
    }

    interface Tracker {

        void init();

        void trackApplicationInstalled(Map<String, String> params);

        void trackApplicationLaunched();

        void trackBackendFailure(ServiceError error);

        void trackOnBoardingFinished();
    }

    interface UITracker {

        void trackShareClicked();
    }

}
