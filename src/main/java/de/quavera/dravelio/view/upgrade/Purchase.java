/*
 * Declares the contracts for the upgrade screen: the view the presenter drives to show products
 * and benefits, launch purchase intents and report errors; the presenter's load, click, result and
 * recovery entry points; a controller that checks subscriptions, starts purchase or recover flows
 * and sends purchases to the API; tracker interfaces; and a source of display strings.
 * UpgradeModule is built with a conversion source and an optional profile and binds those values,
 * the screen's view components and a new presenter. UpgradeSubComponent injects the fragment and
 * the presenter from one such module.
 */
package de.quavera.dravelio.view.upgrade;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dravelio.cgapi.inapp.IabResult;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.control.PurchaseController;
import de.quavera.dravelio.model.CgInAppProduct;
import de.quavera.dravelio.model.PremiumBenefit;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.tracking.clients.mixpanel.MixpanelConversionPoint;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;
import de.quavera.dravelio.view.components.actionbar.ActionBarView;
import de.quavera.dravelio.view.components.progress.ProgressComponent;
import de.quavera.dravelio.view.components.progress.ProgressView;
import de.quavera.dravelio.view.components.purchaseevents.PurchaseEventView;
import de.quavera.dravelio.view.components.purchaseevents.PurchaseEventsComponent;
import de.quavera.dravelio.view.components.revoke.RevokeComponent;
import de.quavera.dravelio.view.components.revoke.RevokeView;

import java.util.List;

public interface Purchase {

    interface View extends AbstractView {

        void showUpgradeScreen(final List<CgInAppProduct> products, final List<PremiumBenefit> fullList);

        void closeWithOK();

        void sendPurchaseIntent(Controller.PurchaseInformationHolder purchaseInformationHolder);

        void showErrorGooglePlayAccountNecessary();

        void showRecoverReminderDialog();

        void showErrorNoProductsAvailable();

        void showCouldNotOpenExternalLinkError();

        void showBrowser(@NonNull String url);
    }

    interface Presenter extends AbstractPresenter {

        void loadProducts();

        void onAvailableProductsLoaded(List<CgInAppProduct> es);

        void onProductClicked(CgInAppProduct selectedProduct);

        void finishOncloseEvent();

        void activityResultCheck(PurchaseController.MyBuyIntentDataHolder purchaseHolder);

        void passOnError(Controller.PurchaseInformationHolder purchaseInfo);

        void onRecoverPurchaseClicked();
    }

    interface Controller {

        boolean checkForActiveSubscriptions() throws PurchaseController.IabAsyncInProgressException;

        void checkAndStartDeferredPurchaseProcess();

        void sendNewPurchaseToApi(dravelio.cgapi.inapp.Purchase purchase, @Nullable String inAppSignature, @Nullable String skuProductDetails);

        void startRecoverProcess(boolean recover);

        void startPurchaseProcess(ConversionSource conversionSource, CgInAppProduct inAppProduct, PurchaseController.PurchaseInformationCallback callback);

        /**
         * Reasons a purchase can fail; each constant carries a fixed label in value, for example
         * USER_CANCELLED carries User_cancelled, while Tracker.trackPurchaseAborted takes the enum
         * constant itself.
         */
        enum PurchaseFailReason {
            MAX_TRIES_REACHED("Maximum_tries_reached"),
            RETRY_NEEDED("Retry_needed"),
            NO_RECOVERABLE_SUBSCRIPTION("No_recoverable_subscription"),
            MAX_ACTIVE_DEVICE_REACHED("Maximum_device_reached"),
            GOOGLE_ERROR("Google_purchase_error"),
            API_SERVER_ERROR("Api_purchase_error"),
            USER_CANCELLED("User_cancelled"),
            ;
            public final String value;

            PurchaseFailReason(String s) {
                value = s;
            }
        }

        /**
         * Groups what one purchase needs to launch and report back: the buy-intent bundle, the
         * completion listener, item type, request code and SKU, plus a result and error message
         * that can be replaced after creation.
         */
        interface PurchaseInformationHolder {

            Bundle getBuyIntentBundle();

            PurchaseController.OnIabPurchaseFinishedListener getPurchaseListener();

            String getPurchasingItemType();

            String getErrorMessage();

            void setErrorMessage(String msg);

            int getRequestCode();

            IabResult getResult();

            void setResult(IabResult newResult);

            String getSku();
        }

        /**
         * Read-only access to the data returned from a purchase activity: request, result and
         * response codes, extras, and the purchase data with its signature.
         */
        interface BuyIntentDataHolder {

            int getRequestCode();

            int getResultCode();

            int getResponseCode();

            Bundle getExtras();

            String getPurchaseData();

            String getDataSignature();
        }
    }

    /**
     * Older tracker keyed on MixpanelConversionPoint; Tracker below takes a ConversionSource
     * instead.
     */
    @Deprecated
    interface Tracker_old {
        @Deprecated
        void trackConversionWindowDisplayed(MixpanelConversionPoint conversionPoint);

        @Deprecated
        void trackConversionWindowClicked(MixpanelConversionPoint conversionPoint);

        @Deprecated
        void trackSuccessfullConversion(MixpanelConversionPoint conversionPoint);

    }

    /**
     * Screen shown, upgrade clicked, purchase started and purchase completed are each tied to a
     * ConversionSource, while an abort is tied to a PurchaseFailReason.
     */
    interface Tracker {

        void trackPurchaseScreenShown(ConversionSource mConversionSource);

        void trackUpgradeButtonClicked(ConversionSource mConversionSource);

        void trackPurchaseCompletedSuccessfully(ConversionSource mConversionSource);

        void trackPurchaseStarted(ConversionSource mConversionSource);

        void trackPurchaseAborted(Controller.PurchaseFailReason reason);

        String getAppsFlyerUID();

    }

    /**
     * Supplies the strings for the feature list and the billing-period labels (per day, week,
     * month and year) shown on the upgrade screen.
     */
    interface UpgradeResourceProvider {
        String getRecoveringString();

        String getProductFeatureContentAccess();

        String getProductFeatureMaxDevices();

        String getProductFeatureUnlimitedBandwidth();

        String getProductFeatureWifiAndCelular();

        String getProductFeatureMoneyBackGuarantee();

        String getProductFeatureNoLogs();

        String getProductFeatureServerNumber();

        String getProductFeatureCountries();

        String getProductFeatureDnsAndIpLeakProtection();

        String getProductFeatureSecurityAndEncryption();

        String getProductFeatureShowcaseTitle();

        String getProductFeatureMadeIn();

        String getBilled();

        String getPerWeek();

        String getPerMonth();

        String getPerYear();

        String getPerDay();

    }

    @dagger.Module
    class UpgradeModule {

        /**
         * May be null; it is only handed out through provideProfile, which is marked nullable.
         */
        private final CgProfile mProfile;
        private final ConversionSource mConversionPoint;
        /**
         * Not final because it is created on the first provideProgressView call and then reused,
         * so every request to this module gets the same progress view.
         */
        private ProgressView mProgress;

        public UpgradeModule(ConversionSource conversionPoint, CgProfile profile) {
            mProfile = profile;
            mConversionPoint = conversionPoint;
        }

        @Provides
        ProgressComponent.View provideProgressView() {
            if (mProgress == null) {
                mProgress = new ProgressView();
            }
            return mProgress;
        }

        /**
         * Unlike the progress view, these return a new instance on every call.
         */
        @Provides
        RevokeComponent.View provideRevokeView() {
            return new RevokeView();
        }

        @Provides
        ActionBarComponent.View provideActionBarView() {
            return new ActionBarView();
        }

        @Provides
        PurchaseEventsComponent.View providePurchaseEventView() {
            return new PurchaseEventView();
        }

        @Provides
        @Nullable
        CgProfile provideProfile() {
            return mProfile;
        }

        @Provides
        ConversionSource provideConversionPoint() {
            // Not marked nullable: a module built with a null conversion source fails with
            // NullPointerException when this is provided.
            return mConversionPoint;
        }

        @Provides
        UpgradeResourceProvider provideUpgradeResourceProvider(Context context) {
            return new MyUpgradeResourceProvider(context);
        }

        @Provides
        Presenter providePresenter() {
            return new UpgradePresenter();
        }

    }

    /**
     * Injects the upgrade fragment and presenter from one UpgradeModule instance, so any bindings
     * they request come from that module's state, including its single shared progress view.
     */
    @Subcomponent(modules = UpgradeModule.class)
    interface UpgradeSubComponent {

        void inject(UpgradeFragment contentFragment);

        void inject(UpgradePresenter upgradePresenter);

    }
}
