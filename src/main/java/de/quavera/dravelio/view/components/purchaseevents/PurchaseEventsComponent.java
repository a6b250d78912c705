/*
 * Declares the view and presenter contracts for purchase outcome dialogs, plus the dependency
 * wiring that joins them to a host fragment. The View's show methods are the dialogs the Presenter
 * chooses among, and the Presenter's onCgApi methods receive purchase and recovery results. The
 * Module carries the fragment and progress view given to init and hands them out, and the
 * SubComponent injects a view and its presenter from it.
 */
package de.quavera.dravelio.view.components.purchaseevents;

import androidx.fragment.app.Fragment;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.CloseListener;
import de.quavera.dravelio.view.components.progress.ProgressComponent;
import de.quavera.dravelio.view.upgrade.Purchase;

public interface PurchaseEventsComponent {
    interface View extends AbstractView {
        /**
         * Returns the presenter the view is bound to, so callers can add close listeners to it.
         */
        Presenter init(Fragment f, ProgressComponent.View progressView);
        void showUpgradeSucceeded();
        void showUpgradeFailed();
        void hidePurchaseEvent();
        void showUpgradeFailedApiServerError();
        void showUpgradeFinallyFailed();

        void showRecoverSucceeded();
        void showRecoverFailedNoPurchaseFound();
        void showRecoverFailedMaxDevice();
        void showRecoverFailedApiServerError();
        void showRecoverFailedSubscriptionError();
    }

    interface Presenter extends AbstractPresenter {
        void onCgApiPurchaseSuccess();
        void onCgApiPurchaseFail(Purchase.Controller.PurchaseFailReason reason);

        void onCgApiRecoverPurchaseSuccess();
        void onCgApiRecoverPurchaseFail(Purchase.Controller.PurchaseFailReason reason);

        void onPurchaseEventAccepted();
        void onResetDevicesClicked();
        void onContactSupportClicked();
        void addCloseListener(CloseListener listener);
    }

    @dagger.Module
    class Module {
        private final Fragment mFrag;
        private ProgressComponent.View mProgressView;
        public Module(Fragment frag, ProgressComponent.View progressView) {
            mFrag = frag;
            mProgressView = progressView;
        }

        @Provides
        Fragment frag() {
            return mFrag;
        }

        @Provides
        ProgressComponent.View progressView() {return mProgressView;}

        /**
         * Unscoped, so each request yields a new presenter; that is why init injects the presenter
         * instance it already holds.
         */
        @Provides
        Presenter presenter() { return new PurchaseEventPresenter(); }
    }

    @Subcomponent(
            modules = {
                    Module.class
            }
    )
    interface SubComponent {
        void inject(PurchaseEventView payView);
        void inject(PurchaseEventPresenter presenter);
    }
}
