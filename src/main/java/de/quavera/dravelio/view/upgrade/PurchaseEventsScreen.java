/*
 * Pairs the view and presenter contracts for purchase and recovery outcomes. The presenter
 * receives purchase results and dialog button presses, and it answers through the View's show
 * methods or hidePurchaseEvent.
 */
package de.quavera.dravelio.view.upgrade;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface PurchaseEventsScreen {
    interface View extends AbstractView {
        void showUpgradeSucceeded();

        void showUpgradeFailed();

        void showUpgradeFailedApiServerError();

        void showUpgradeFinallyFailed();

        void showRecoverSucceeded();

        void showRecoverFailedNoPurchaseFound();

        void showRecoverFailedMaxDevice();

        void showRecoverFailedApiServerError();

        void hidePurchaseEvent();
    }

    /**
     * Fail reasons arrive as Purchase.Controller.FailReason values and decide which failure method
     * of the view is used.
     */
    interface Presenter extends AbstractPresenter {
        void onCgApiPurchaseSuccess();

        void onCgApiPurchaseFail(Purchase.Controller.FailReason reason);

        void onCgApiRecoverPurchaseSuccess();

        void onCgApiRecoverPurchaseFail(Purchase.Controller.FailReason reason);

        void onPurchaseEventAccepted();

        void onResetDevicesClicked();

        void onContactSupportClicked();
    }
}
