/*
 * Turns the user manager's remaining and total trial time into the countdown screen's days, hours,
 * minutes and percent, and maps button clicks to view actions. update runs each time a view is
 * bound. A purchase click is tracked before the upgrade screen is shown, and both continuing the
 * trial and a successful upgrade close the screen with OK. View calls are skipped while no view is
 * bound.
 */
package de.quavera.dravelio.view.countdown;

import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import javax.inject.Inject;

public class CountdownPresenter implements CountdownScreen.Presenter {

    @Inject
    UserManager mUserManager;

    @Inject
    InAppPurchaseContract.Tracker mTracker;

    private CountdownScreen.View mView;

    @Override
    public void bindView(AbstractView view) {
        mView = (CountdownScreen.View) view;
        update();
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void update() {
        // Times are in milliseconds; a null remaining time leaves the view untouched.
        Long trialRemaining = mUserManager.getRemainingTrialTime();
        Long trialTotal = mUserManager.getTrialTime();

        if (trialRemaining != null) {
            // Worked example: 90,061,000 ms (1 d 1 h 1 min 1 s) gives days = 1, hours = 25 % 24 =
            // 1 and minutes = 1501 % 60 = 1.
            int remainingDays = (int) (trialRemaining / (24 * 60 * 60 * 1000)); //24 Std. * 60 min * 60 sec * 1000 ms
            int remainingHours = (int) ((trialRemaining / (60 * 60) / 1000) % 24);
            int remainingMinutes = (int) ((trialRemaining / 60 / 1000) % 60);
            // Gives remaining over total as a truncated percent; for example, 3 of 7 days gives
            // 42.
            int progress = (int)(trialRemaining.doubleValue() / trialTotal * 100);
            if (mView != null) {
                mView.showRemainingTime(remainingDays, remainingHours, remainingMinutes);
                mView.showProgress(progress);
            }

        }
    }

    @Override
    public void purchaseClicked() {
        if (mView != null) {
            // The purchase-screen event is tracked only while a view is bound.
            mTracker.trackPurchaseScreenShown(ConversionSource.TRIAL_COUNTDOWN);
            mView.showUpgradeScreen();
        }
    }

    @Override
    public void continueTrialClicked() {
        if (mView != null) {
            mView.closeWithOK();
        }
    }

    @Override
    public void onUpgradeResultOK() {
        if (mView != null) {
            mView.closeWithOK();
        }
    }

    @Override
    public void onUpgradeCancelled() {
    }
}
