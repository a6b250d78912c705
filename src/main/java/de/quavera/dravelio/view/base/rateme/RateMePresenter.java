/*
 * Decides when the rate-me dialog is shown and what each answer does, keeping a showing flag, a
 * rated flag and a shown counter in the internals store. Binding also registers it through CgApp's
 * shared instance as the current rate-me presenter. Every close path ends in onRateMeClosed, which
 * clears the showing flag.
 */
package de.quavera.dravelio.view.base.rateme;

import com.instabug.library.Instabug;

import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.data.AppInternalsRepository;
import de.quavera.dravelio.view.base.AbstractView;

public class RateMePresenter implements RateMeScreen.Presenter {

    private RateMeScreen.View mRateMeView;
    private final AppInternalsRepository mStore;

    public RateMePresenter(AppInternalsRepository store) {
        mStore = store;
    }

    @Override
    public void bindView(AbstractView view) {
        mRateMeView = (RateMeScreen.View) view;
        CgApp.getSharedInstance().setCurrentRateMePresenter(this);
        update();
    }

    @Override
    public void unbindView() {
        mRateMeView = null;
    }

    @Override
    public void update() {}

    @Override
    public void raise() {
        // Shows only with a bound view and the flag clear, then sets the flag; otherwise it clears
        // the flag, so while the flag is set one raise resets it and the next one shows the
        // dialog.
        if(mRateMeView != null && !mStore.isShowingRateMeMessage()) {
            mRateMeView.showRateMePopUp();
            mStore.setShowingRateMeMessage(true);
        } else {
            mStore.setShowingRateMeMessage(false);
        }
    }

    @Override
    public void onRated5Stars() {
        if(mRateMeView != null) {
            mRateMeView.openPlayStore();
            mRateMeView.hideRateMePopUp();
        }
        // The rated flag is stored even when no view is bound.
        mStore.setUserHasRated(true);
        onRateMeClosed();
    }

    @Override
    public void onRatedBelow5Stars() {
        if(mRateMeView != null) {
            mRateMeView.hideRateMePopUp();
            // Below five stars opens the Instabug feedback UI instead of the store.
            Instabug.invoke();
        }
        mStore.setUserHasRated(true);
        onRateMeClosed();
    }

    @Override
    public void onNotNowClicked() {
        if(mRateMeView != null) {
            mRateMeView.hideRateMePopUp();
        }
        onRateMeClosed();
    }

    @Override
    public void onCanceled() {
        onRateMeClosed();
    }

    @Override
    public void onPopUpShown() {
        // Counts each displayed dialog, whatever the user answers later.
        mStore.increaseRateNotNow();
    }

    protected void onRateMeClosed() {
        mStore.setShowingRateMeMessage(false);
    }
}
