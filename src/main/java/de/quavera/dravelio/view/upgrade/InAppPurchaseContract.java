/*
 * Defines the contract of the upgrade screen: view callbacks, presenter input, string lookups for
 * price wording, purchase failure reasons and tracking events. UpgradeModule carries the
 * conversion source and profile given at construction into the Dagger graph and creates the views,
 * presenter, adapter and resource provider. UpgradeSubComponent injects the fragment, presenter
 * and product adapter from that one module.
 */
package de.quavera.dravelio.view.upgrade;

import android.content.Context;
import androidx.annotation.Nullable;

import dravelio.cgapi.CgApiProduct;
import dravelio.cgapi.CgApiProductGroup;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.control.manager.PurchaseManager;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;
import de.quavera.dravelio.view.components.actionbar.ActionBarView;
import de.quavera.dravelio.view.components.progress.ProgressComponent;
import de.quavera.dravelio.view.components.progress.ProgressView;
import de.quavera.dravelio.view.components.revoke.RevokeComponent;
import de.quavera.dravelio.view.components.revoke.RevokeView;

import java.util.List;

public interface InAppPurchaseContract {

	int REQUEST_UPGRADE = 1111;

	/**
	 * Extending ProgressComponent.View means every upgrade view must also implement the progress
	 * component's display methods.
	 */
	interface View extends AbstractView, ProgressComponent.View {

		void showProductGroups(List<CgApiProductGroup> productGroups);

		void closeWithOK();

		void showUnknownBillingError(String message);

		void openPlayStore();

		void showGoogleInAppBillingProgress();

		void showNoProductsAvailableError();

		void showCouldNotRecoverError();

		void showGooglePlayCommunicationError();

		void showRecoveryAvailableMessage();

		void showMaximumDevicesReachedMessage();
	}

	interface Presenter extends AbstractPresenter {

		void onViewDestroy();

		void onResetDevicesClicked();

		boolean needsUIUpdate();

		void onRecoverPurchaseClicked();

		/**
		 * The activity reaches the presenter through a PurchaseManager.ActivityProvider passed
		 * with each click, not through a stored field.
		 */
		void onProductClicked(final PurchaseManager.ActivityProvider activityProvider, final CgApiProduct product);

		void onOpenPlayStoreClicked();

		void retry();
	}

	interface UpgradeResourceProvider {
		String getRecoveringString();

		String getPerMonth();

		String getPerYear();

		/**
		 * Takes the billing period in months, so the text depends on the number the caller passes.
		 */
		String getEveryXMonth(final int months);

		String getBilled();
	}

	@dagger.Module
	class UpgradeModule {
		@Nullable
		private final CgProfile mProfile;
		@Nullable
		private final ConversionSource mConversionPoint;

		public UpgradeModule(@Nullable ConversionSource conversionPoint, @Nullable CgProfile profile) {
			mProfile = profile;
			mConversionPoint = conversionPoint;
		}

		/**
		 * The view, adapter and presenter provides carry no scope, so each request builds a new
		 * instance.
		 */
		@Provides
		ProgressComponent.View provideProgressView(){
			return new ProgressView();
		}

		@Provides
		RevokeComponent.View provideRevokeView(){
			return new RevokeView();
		}

		@Provides
		ActionBarComponent.View provideActionBarView(){
			return new ActionBarView();
		}

		@Provides
		@Nullable
		CgProfile provideProfile() {
			return mProfile;
		}

		@Provides
		@Nullable
		ConversionSource provideConversionPoint() {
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

		@Provides
		ProductsAdapter provideAdapter() {
			return new ProductsAdapter();
		}
	}

	/**
	 * All three injections draw from one UpgradeModule instance, so the fragment, presenter and
	 * adapter see the same profile and conversion source.
	 */
	@Subcomponent(modules = UpgradeModule.class)
	interface UpgradeSubComponent {
		void inject(UpgradeFragment fragment);
		void inject(UpgradePresenter presenter);
		void inject(ProductsAdapter adapter);
	}

	/**
	 * Each reason carries its own string in value, which differs from the constant name, for
	 * example MAX_ACTIVE_DEVICE_REACHED maps to "Maximum_device_reached". Code that needs that
	 * string must read value, not name().
	 */
	enum PurchaseFailReason {
		MAX_TRIES_REACHED("Maximum_tries_reached"),
		RETRY_NEEDED("Retry_needed"),
		NO_RECOVERABLE_SUBSCRIPTION("No_recoverable_subscription"),
		MAX_ACTIVE_DEVICE_REACHED("Maximum_device_reached"),
		GOOGLE_ERROR("Google_purchase_error"),
		API_SERVER_ERROR("Api_purchase_error"),
		INVALID_SIGNATURE("Invalid_signature"),
		USER_CANCELLED("User_cancelled");

		public final String value;

		PurchaseFailReason(String value) {
			this.value = value;
		}
	}

	/**
	 * Most events take the ConversionSource supplied by UpgradeModule, which may be null; aborts
	 * and failed recoveries take a PurchaseFailReason instead.
	 */
	interface Tracker {
		void trackPurchaseAborted(final PurchaseFailReason reason);

		void trackPurchaseCompletedSuccessfully(final ConversionSource conversionPoint);

		void trackPurchaseScreenShown(final ConversionSource conversionPoint);

		void trackPurchaseStarted(final ConversionSource conversionPoint);

		void trackUpgradeButtonClicked(final ConversionSource conversionPoint);

		void trackPurchaseRecoverSuccess();

		void trackPurchaseRecoverFailed(final PurchaseFailReason reason);

		String getAppsFlyerUID();

		String getAdvertiserId();
	}
}
