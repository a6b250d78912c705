package de.quavera.dravelio.view.upgraderequired;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.base.ConversionWindowContract;

import javax.inject.Named;

/**
 * Contract between the paywall view and its presenter, plus the Dagger wiring that supplies the
 * paywall type.
 */
public interface PaywallScreen {

    interface View extends AbstractView, ConversionWindowContract.ConversionWindowView {
        void showNoNetworkError();
        void showUpgradeScreen();
        void closeCanceled();
        void closeOK();
    }

    interface Presenter extends AbstractPresenter, ConversionWindowContract.ConversionWindowPresenter {
        void onUpgradeClicked();
        void onReturnToLoginClicked();
        void onGoBack();
        void onReturnedFromUpgrade_withOK();
    }

    @dagger.Module
    class Module {

        /**
         * One of the PAYWALL_TYPE constants, passed in by whoever builds the subcomponent; the
         * value is not checked here.
         */
        private final int mPaywallType;

        public Module(int paywallType) {
            mPaywallType = paywallType;
        }

        @Provides Presenter providePresenter() {
            // A new presenter is returned on every request because there is no scope.
            return new PaywallPresenter();
        }

        @Provides
        @Named(EXTRA_PAYWALL_TYPE)
        int paywallType() {
            return mPaywallType;
        }

    }


    // user does not have a valid subscription and needs to subscribe
    int PAYWALL_TYPE_SUBSCRIPTION_REQUIRED = 1;

    // user needs a subscription to get a trial
    int PAYWALL_TYPE_SUBSCRIPTION_REQUIRED_FOR_TRIAL = 2;

    // user had a subscription which has now expired
    int PAYWALL_TYPE_SUBSCRIPTION_EXPIRED = 3;

    // user had an active trial which has now expired.
    int PAYWALL_TYPE_TRIAL_EXPIRED = 4;


    /**
     * Also used as the qualifier name for the injected paywall type.
     */
    String EXTRA_PAYWALL_TYPE = "paywallType";

    @Subcomponent(modules = { Module.class })
    interface SubComponent {
        void inject(PaywallFragment target);
        void inject(PaywallPresenter target);
    }


}
