/*
 * Handles the paywall screen's user actions and reports conversion-window events to the tracker. A
 * view is attached with bindView and detached with unbindView, and every path that reaches the
 * view first checks mView, so calls made after unbinding do nothing. Logout goes through the user
 * manager, and its subscription is kept in compositeDisposable so that unbindView can drop it.
 */
package de.quavera.dravelio.view.upgraderequired;

import androidx.annotation.NonNull;

import de.quavera.dravelio.control.user.IUserManager;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.tracking.ConversionSource;
import de.quavera.dravelio.tracking.Event;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.tracking.Property;
import de.quavera.dravelio.view.base.AbstractView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class PaywallPresenter implements PaywallScreen.Presenter {
    /**
     * Holds the logout subscriptions; clear disposes them but leaves the container usable after a
     * later bindView.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    PaywallScreen.View mView;

    @Inject IUserManager mUserManager;
    @Inject InternetHelper mInternetHelper;
    @Inject ITrackingManager mTracker;

    @Override
    public void update() {
    }

    @Override
    public void bindView(AbstractView view) {
        // Throws ClassCastException if the view is not a PaywallScreen.View.
        mView = (PaywallScreen.View) view;
    }

    @Override
    public void unbindView() {
        compositeDisposable.clear();
        mView = null;
    }

    @Override
    public void onDisplayConversionWindow(@NonNull ConversionSource cs) {
        // Both handlers are empty and the subscription is not stored, so the result is ignored and
        // unbindView does not cancel it; cs.value() supplies the conversion point.
        mTracker.track(Event.CONVERSION_WINDOW_DISPLAYED, Property.CONVERSION_POINT(cs.value()))
                .subscribe(() -> {}, throwable -> {});
    }

    @Override
    public void onConversionWindowClick(@NonNull ConversionSource cs) {
        // Same pattern as the display event, reported with the clicked event instead.
        mTracker.track(Event.CONVERSION_WINDOW_CLICKED, Property.CONVERSION_POINT(cs.value()))
                .subscribe(() -> {}, throwable -> {});
    }

    @Override
    public void onUpgradeClicked() {
        // Does nothing while no view is bound.
        if (mView != null) {
            mView.showUpgradeScreen();
        }
    }

    @Override
    public void onReturnToLoginClicked() {
        // The result is delivered on the main thread because onLogoutFinish touches the view; an
        // error from logout is swallowed so the screen stays open.
        compositeDisposable.add(
                mUserManager.logout()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onLogoutFinish, throwable -> {})
        );
    }

    /**
     * Runs on the main thread because of observeOn, so the view can be touched directly.
     */
    private void onLogoutFinish() {
        if (mView != null) {
            // logout complete: leave paywall with OK
            mView.closeOK();
        }
    }

    @Override
    public void onGoBack() {
        // go back from paywall as canceled
        if (mView != null) {
            // Closes with the canceled result, whereas the logout and upgrade paths close with OK.
            mView.closeCanceled();
        }
    }

    @Override
    public void onReturnedFromUpgrade_withOK() {
        // user has returned from the upgrade screen with OK
        if (mView != null) {
            mView.closeOK();
        }
    }
}
