/*
 * Turns purchase and recovery results into calls on the bound view, choosing the dialog from the
 * fail reason, and handles the buttons on those dialogs. The view is held from bindView until
 * unbindView. Each method that reaches the view checks it for null first, so results that arrive
 * while no view is bound are dropped.
 */
package de.quavera.dravelio.view.upgrade;

import androidx.annotation.CallSuper;

import com.instabug.library.Instabug;

import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.view.base.AbstractView;

public abstract class PurchaseEventPresenter implements PurchaseEventsScreen.Presenter {
    protected PurchaseEventsScreen.View mPurchaseEventView;

    @Override
    @CallSuper
    public void bindView(AbstractView view) {
        // The cast throws ClassCastException if the view does not implement
        // PurchaseEventsScreen.View. @CallSuper makes overriding subclasses keep this assignment.
        mPurchaseEventView = (PurchaseEventsScreen.View) view;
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
    public void onCgApiPurchaseFail(Purchase.Controller.FailReason reason) {
        if (mPurchaseEventView != null) {
            // MAX_TRIES_REACHED gets the final-failure dialog with a support button, and
            // API_SERVER_ERROR gets its own message. Any other reason, null included, falls to the
            // generic failure dialog.
            if (reason == Purchase.Controller.FailReason.MAX_TRIES_REACHED) {
                mPurchaseEventView.showUpgradeFinallyFailed();
            } else if (reason == Purchase.Controller.FailReason.API_SERVER_ERROR) {
                mPurchaseEventView.showUpgradeFailedApiServerError();
            } else {
                mPurchaseEventView.showUpgradeFailed();
            }
        }
    }

    @Override
    public void onCgApiRecoverPurchaseSuccess() {
        if (mPurchaseEventView != null) {
            mPurchaseEventView.showRecoverSucceeded();
        }
    }

    @Override
    public void onCgApiRecoverPurchaseFail(Purchase.Controller.FailReason reason) {
        if (mPurchaseEventView != null) {
            // Recovery follows the same pattern: too many active devices offers a device reset,
            // API_SERVER_ERROR gets its own message, and anything else reports that no purchase
            // was found.
            if (reason == Purchase.Controller.FailReason.MAX_ACTIVE_DEVICE_REACHED) {
                mPurchaseEventView.showRecoverFailedMaxDevice();
            } else if (reason == Purchase.Controller.FailReason.API_SERVER_ERROR) {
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
    }

    @Override
    public void onResetDevicesClicked() {
        if (mPurchaseEventView != null) {
            mPurchaseEventView.hidePurchaseEvent();
        }
        // Runs whether or not a view is bound, so recovery restarts through the app-wide purchase
        // controller even after the screen has been unbound.
        CgApp.getSharedInstance().getPurchaseController().startRecoverProcess(true);
    }

    @Override
    public void onContactSupportClicked() {
        // Opens Instabug's reporting UI without calling hidePurchaseEvent, so blocking progress
        // and menu stay as they are.
        Instabug.invoke();
    }
}
