/*
 * Decides what the expired screen shows and how it reacts to clicks, using two flags from
 * AppInternalsRepository. update picks the newly-expired title only when the welcome screen was
 * shown and the expired screen not yet. Continuing marks the expired screen as shown and closes.
 * Purchasing tracks the event and opens the upgrade screen. A successful upgrade closes the
 * screen. The view reference is held only between bindView and unbindView.
 */
package de.quavera.dravelio.view.expired;

import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import javax.inject.Inject;

public class ExpiredPresenter implements ExpiredScreen.Presenter {

    private ExpiredScreen.View mView;

    @Inject
    AppInternalsRepository mInternals;
    @Inject
    InAppPurchaseContract.Tracker mTracker;

    public ExpiredPresenter() {
        // Required empty constructor
    }

    @Override
    public void bindView(AbstractView view) {
        // The cast requires an ExpiredScreen.View, and ExpiredFragment is one.
        mView = (ExpiredScreen.View) view;
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void update() {
        boolean didWelcome = mInternals.hasShownWelcomeScreen();
        boolean didExpire = mInternals.hasShownExpiredScreen();

        if (mView != null) {
            // With welcome shown and expired not shown, the newly-expired title appears. After
            // continueTrialClicked sets expired to true, or if welcome was never shown, the
            // already-expired title appears.
            if (didWelcome && !didExpire ) {
                mView.displayNewlyExpiredTitle();
            }
            else {
                mView.displayAlreadyExpiredTitle();
            }
        }
    }

    @Override
    public void purchaseClicked() {
        if (mView == null) {
            return;
        }

        // Tracking happens only when a view is bound, so no event is recorded when no upgrade
        // screen can open.
        mTracker.trackPurchaseScreenShown(ConversionSource.TRIAL_EXPIRED);
        mView.showUpgradeScreen();
    }

    @Override
    public void continueTrialClicked() {
        // The flag is stored even if no view is bound, so the next update shows the
        // already-expired title.
        mInternals.setHasShownExpiredScreen(true);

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
        // do nothing
    }
}
