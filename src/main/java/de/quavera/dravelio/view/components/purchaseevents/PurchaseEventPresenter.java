/*
 * Turns the outcomes of purchase and purchase-recovery requests into dialogs on the bound view and
 * records aborted purchases with the tracker. bindView stores the view and registers this instance
 * with the app's shared instance, and unbindView clears the view; while no view is bound, every
 * outcome callback is dropped. Dialog buttons call back into the accept, reset-devices and
 * contact-support handlers, each of which hides the event and notifies all close listeners before
 * any follow-up action.
 */
package de.quavera.dravelio.view.components.purchaseevents;

import androidx.annotation.CallSuper;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.instabug.library.Instabug;

import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.control.UserManager;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.CloseListener;
import de.quavera.dravelio.view.upgrade.Purchase;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import static de.quavera.dravelio.view.upgrade.Purchase.Controller.PurchaseFailReason.API_SERVER_ERROR;
import static de.quavera.dravelio.view.upgrade.Purchase.Controller.PurchaseFailReason.MAX_ACTIVE_DEVICE_REACHED;
import static de.quavera.dravelio.view.upgrade.Purchase.Controller.PurchaseFailReason.MAX_TRIES_REACHED;
import static de.quavera.dravelio.view.upgrade.Purchase.Controller.PurchaseFailReason.RETRY_NEEDED;
import static de.quavera.dravelio.view.upgrade.Purchase.Controller.PurchaseFailReason.USER_CANCELLED;

public class PurchaseEventPresenter implements PurchaseEventsComponent.Presenter {

    private final String TAG = PurchaseEventPresenter.class.getSimpleName();
    private PurchaseEventsComponent.View mPurchaseEventView;
    /**
     * Listeners are kept in add order and not deduplicated, so a listener added twice is notified
     * twice.
     */
    private List<CloseListener> mListeners = new ArrayList<>();
    /**
     * Both fields are filled when the view's init injects this presenter and are null before that.
     */
    @Inject Purchase.Tracker mTracker;
    @Inject UserManager mUserManager;

    @Override
    @CallSuper
    public void bindView(AbstractView view) {
        mPurchaseEventView = (PurchaseEventsComponent.View) view;
        // Re-registered on each bind, so the app's shared instance holds this presenter whenever a
        // view is attached.
        CgApp.getSharedInstance().setPurchaseEventPresenter(this);
        update();
    }

    @Override
    public void update() {

    }

    @Override
    @CallSuper
    public void unbindView() {
        mPurchaseEventView = null;
    }

    @Override
    public void onCgApiPurchaseSuccess() {
        if (mPurchaseEventView != null) {
            mPurchaseEventView.showUpgradeSucceeded();
        }
    }

    @Override
    public void onCgApiPurchaseFail(Purchase.Controller.PurchaseFailReason reason) {
        if (mPurchaseEventView != null) {
            // MAX_TRIES_REACHED shows the final failure dialog and is not tracked as aborted;
            // USER_CANCELLED is tracked but shows nothing; API_SERVER_ERROR is tracked and gets
            // its own dialog. Any other reason shows the generic failure dialog.
            if (reason == MAX_TRIES_REACHED) {
                mPurchaseEventView.showUpgradeFinallyFailed();
            } else if (reason == USER_CANCELLED) {
                // the purchase was aborted.
                mTracker.trackPurchaseAborted(reason);
            } else if (reason == API_SERVER_ERROR) {
                // the purchase was aborted.
                mTracker.trackPurchaseAborted(reason);
                mPurchaseEventView.showUpgradeFailedApiServerError();
            } else {
                if (reason != RETRY_NEEDED) {
                    // RETRY_NEEDED is not tracked as aborted, all other reasons are.
                    mTracker.trackPurchaseAborted(reason);
                }
                mPurchaseEventView.showUpgradeFailed();
            }
        }
    }

    @Override
    public void onCgApiRecoverPurchaseSuccess() {
        if (mPurchaseEventView != null) {
            CgApiUser user = mUserManager.getCurrentUser();
            // The recovery call succeeded, but only a user now flagged in-app gets the success
            // dialog; otherwise the subscription error dialog is shown and an error is logged with
            // the user id.
            if (user.isInapp()) {
                mPurchaseEventView.showRecoverSucceeded();
            } else {
                mPurchaseEventView.showRecoverFailedSubscriptionError();
                FirebaseCrash.logcat(Log.ERROR, TAG, "onCgApiRecoverPurchaseSuccess(): Subscription successfully restored, but the user (id: " + user.getId() + ") is still not inApp.");
            }
        }
    }

    @Override
    public void onCgApiRecoverPurchaseFail(Purchase.Controller.PurchaseFailReason reason) {
        if (mPurchaseEventView != null) {
            // MAX_ACTIVE_DEVICE_REACHED and API_SERVER_ERROR get their own dialogs; every other
            // reason, USER_CANCELLED included, is shown as no purchase found.
            if (reason == MAX_ACTIVE_DEVICE_REACHED) {
                mPurchaseEventView.showRecoverFailedMaxDevice();
            } else if (reason == API_SERVER_ERROR) {
                mPurchaseEventView.showRecoverFailedApiServerError();
            } else {
                mPurchaseEventView.showRecoverFailedNoPurchaseFound();
            }
        }
    }

    @Override
    @CallSuper
    public void onPurchaseEventAccepted() {
        if (mPurchaseEventView != null) {
            mPurchaseEventView.hidePurchaseEvent();
        }
        // Listeners are notified even when no view is bound.
        onEventClosed();
    }

    @Override
    public void onResetDevicesClicked() {
        if (mPurchaseEventView != null) {
            mPurchaseEventView.hidePurchaseEvent();
        }
        onEventClosed();
        // Recovery is restarted only after the close notifications, so listeners see this event
        // end before startRecoverProcess is called.
        CgApp.getSharedInstance().getPurchaseController().startRecoverProcess(true);
    }

    private void onEventClosed() {
        for (CloseListener listener : mListeners) {
            listener.onClosed();
        }
    }

    @Override
    public void onContactSupportClicked() {
        if (mPurchaseEventView != null) {
            mPurchaseEventView.hidePurchaseEvent();
        }
        onEventClosed();
        // The support screen is opened after the dialog is dismissed and listeners are notified.
        Instabug.invoke();
    }

    @Override
    public void addCloseListener(CloseListener listener) {
        mListeners.add(listener);
    }
}
