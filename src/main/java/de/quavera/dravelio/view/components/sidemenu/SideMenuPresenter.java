/*
 * Drives the side menu view by putting the current user's state into the bound view, choosing
 * which menu actions are shown, and turning menu clicks into logout, recovery, browser and
 * screen-navigation calls on the injected managers. bindView stores the view and calls update,
 * which redraws the user info and the recovery action and asks for the help and account links.
 * Most flows that change account or purchase state end by calling update again. The view can be
 * cleared by unbindView while asynchronous callbacks are still pending, so each view call checks
 * it for null first. Besides the view, the only state kept between calls is the listener set and
 * the cross-platform flag.
 */
package de.quavera.dravelio.view.components.sidemenu;

import androidx.annotation.CallSuper;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.instabug.library.Instabug;

import dravelio.cgapi.CgApiException;
import dravelio.cgapi.CgApiLinker;
import dravelio.cgapi.CgApiResponse;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.control.manager.LinkFetcher;
import de.quavera.dravelio.control.manager.PurchaseManager;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.helper.Toaster;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.base.UITracker;
import de.quavera.dravelio.view.components.progress.ProgressComponent;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;
import de.quavera.openvpn.listener.OpenVPNConnectionStatusListener;

import java.util.HashSet;

import javax.inject.Inject;

/**
 * Implementation of the <code>SideMenuComponent.Presenter</code> interface as a concrete presenter
 * based on MVP
 *
 * see <code>SideMenuComponent</code>
 */
public class SideMenuPresenter implements SideMenuComponent.Presenter {

    /**
     * Log tag used when a logout failure is written to the crash log.
     */
    private static final String TAG = SideMenuPresenter.class.getSimpleName();

    /**
     * Set by bindView and cleared by unbindView; while it is null, presenter logic still runs but
     * nothing is drawn.
     */
    private SideMenuComponent.View mMenuView;

    /**
     * The injected fields are package-visible so SideMenuPresenter_MembersInjector can assign them
     * directly.
     */
    @Inject
    SideMenuComponent.SideMenuResourceProvider mProvider;
    @Inject
    InternetHelper mConnection;
    @Inject
    PurchaseManager mPurchaseManager;
    @Inject
    ConnectionController mConnectionController;
    @Inject
    LinkFetcher mLinks;
    @Inject
    UITracker mTracker;
    @Inject
    InAppPurchaseContract.Tracker mConversionTracker;
    @Inject
    UserManager mUserManager;
    /**
     * Although injected, this is checked for null before each use.
     */
    @Inject
    ProgressComponent.View mProgressView;
    @Inject
    Toaster mToaster;

    /**
     * Set when the cross-platform requirements were shown; the next update reloads the user and
     * then clears it.
     */
    private boolean crossPlatformClicked = false;
    /**
     * Created lazily by addLogoutListener; as a HashSet, adding an equal listener twice still
     * notifies it only once per event.
     */
    private HashSet<SideMenuComponent.UserChangeListener> mUserChangeListeners;

    @Override
    @CallSuper
    public void bindView(AbstractView baseView) {
        // Throws ClassCastException if the given view is not a SideMenuComponent.View; update
        // draws the current state right away.
        mMenuView = (SideMenuComponent.View) baseView;
        this.update();
    }

    @Override
    @CallSuper
    public void unbindView() {
        // Later asynchronous callbacks see null here and skip all drawing.
        this.mMenuView = null;
    }

    @Override
    public void update() {

        // The reload's callback clears the flag and calls update again, so the reload runs once;
        // the rest of this update still draws the cached user.
        if (crossPlatformClicked) {
            performResumeAfterCrossPlatformClick();
        }

        onUserUpdated(mUserManager.getCurrentUser());
        initRecovery();
        requireLinks();

        // These actions do not depend on the user: help, settings and feedback are always shown
        // and share is always hidden.
        if (mMenuView != null) {
            mMenuView.displayHelpAction();
            mMenuView.displaySettingsAction();
            mMenuView.hideShareAction();
            mMenuView.displayFeedbackAction();
        }
    }

    @Override
    public void onLoginClicked() {
        if (mMenuView != null) {
            mMenuView.hideMenu();
            mMenuView.showLoginScreen();
        }
    }

    @Override
    public void onLogoutClicked() {
        // The logout helper runs this Runnable after both success and failure, so the menu is
        // reset either way.
        logout(new Runnable() {
            @Override
            public void run() {
                onPostLogout();
            }
        });
    }

    /**
     * Logout the user and show the login screen.
     * This will also change the state of all UserChangeListeners via their
     * <code>onUserChanged()</code> methods.
     *
     * see UserChangeListener
     */
    @Override
    public void onChangeAccountClicked() {
        // Same as logout but also opens the login screen; the view is rechecked because it may
        // have been unbound during the request.
        logout(new Runnable() {
            @Override
            public void run() {
                onPostLogout();
                if (mMenuView != null)
                    mMenuView.showLoginScreen();
            }
        });
    }

    /**
     * Logout requires two things in order: network access, then a VPN with status DISCONNECTED and
     * no running process. Otherwise the matching message is shown and executeAfter never runs.
     */
    private void logout(final Runnable executeAfter) {

        // Logging out needs network access and a fully stopped VPN
        if (mConnection.isConnected()) {
            // For example, status DISCONNECTED with the process still running takes the else
            // branch and shows the cannot-logout message.
            if (mConnectionController.getConnectionStatus() == OpenVPNConnectionStatusListener.ConnectionStatus.DISCONNECTED && !mConnectionController.isProcessRunning()) {
                // The blocking progress is hidden again in onPostLogout when a view is bound.
                if (mProgressView != null)
                    mProgressView.showBlockingProgress(mProvider.getLoggingOutString());
                // Success and failure both call finish, so a failed server logout is only logged
                // and the UI still proceeds as logged out.
                mUserManager.logout(new ApplicationContract.ActionCallback() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }

                    private void finish() {
                        executeAfter.run();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        FirebaseCrash.logcat(Log.ERROR, TAG, "logout.onFailure: " + e.getMessage());
                        finish();
                    }
                });
            } else {
                if (mMenuView != null)
                    mMenuView.showCannotLogoutWhileConnected();
            }
        } else if (mMenuView != null)
            mMenuView.showNoNetworkMessage();
    }

    /**
     * Notifies listeners, hides progress and the menu, then redraws with the new current user; all
     * of this is skipped when no view is bound.
     */
    private void onPostLogout() {
        if (mMenuView != null) {
            // mUserChangeListeners is only created by addLogoutListener, so it is null until at
            // least one listener has been added.
            if (mUserChangeListeners != null) {
                for (SideMenuComponent.UserChangeListener l : mUserChangeListeners)
                    l.onUserChanged();
            }
            if (mProgressView != null)
                mProgressView.hideBlockingProgress();
            mMenuView.hideMenu();
            this.update();
        }
    }

    @Override
    public void onManageAccountClicked() {
        // Resolves the account-management link asynchronously and opens it in showBrowser.
        showBrowser(CgApiLinker.CgApiLinkTarget.go_account_management);
    }

    @Override
    public void onRecoverClicked() {
        // Connectivity is checked before the progress is shown, so offline users get a message and
        // no recovery request is made.
        if (mConnection.isConnected()) {
            if (mProgressView != null)
                mProgressView.showBlockingProgress(mProvider.getRecoveringString());
            // Passes false for a plain recovery; onResetDevicesClicked passes true.
            recover(false);
        } else {
            if (mMenuView != null)
                mMenuView.showNoNetworkMessage();
        }
    }

    private void recover(boolean forceReset) {
        mPurchaseManager.recover(forceReset, mRecoverCallback);
    }

    /**
     * A single callback is shared by plain recovery and device reset: success toasts then runs
     * onRecoverSuccess, and failure goes to onRecoverFailure.
     */
    private ApplicationContract.ActionCallback mRecoverCallback = new ApplicationContract.ActionCallback() {

        @Override
        public void onSuccess() {
            mToaster.toastRecoverySuccess();
            onRecoverSuccess();
        }

        @Override
        public void onFailure(Throwable e) {
            onRecoverFailure(e);
        }
    };

    /**
     * Hides the progress first, then tracks the failure reason, then picks a message from the
     * error code.
     */
    private void onRecoverFailure(Throwable reason) {

        hideGoogleBillingProgress();
        mConversionTracker.trackPurchaseRecoverFailed(mPurchaseManager.getPurchaseFailReason(reason));

        // Only a CgApiException carries a code here; any other Throwable makes both flags false
        // and leads to showRecoverFail.
        boolean isMaximumDevicesReached = (reason instanceof CgApiException && ((CgApiException) reason).getErrorCode() == CgApiResponse.RESET_REQUIRED.getCode());
        boolean isUpgradeRequired = (reason instanceof CgApiException && ((CgApiException) reason).getErrorCode() == CgApiResponse.UPGRADE_REQUIRED.getCode());

        // RESET_REQUIRED is tested first, so it wins if both flags were somehow true.
        if (isMaximumDevicesReached || isUpgradeRequired) {
            if (isMaximumDevicesReached)
                onMaximumDevicesReached();
            else
                onUpgradeRequired();
        } else
            showRecoverFail();
    }

    /**
     * Triggered, if the recovery was successful.
     * Resets recovering progress, if still there; hide menu
     */
    private void onRecoverSuccess() {
        // onPurchaseEventClosed then redraws the menu, notifies listeners and hides the progress.
        mConversionTracker.trackPurchaseRecoverSuccess();
        if (mMenuView != null) mMenuView.hideMenu();
        onPurchaseEventClosed();
    }

    private void onUpgradeRequired() {
        if (mMenuView != null) mMenuView.showMaximumDevicesReachedMessage();
    }

    private void onMaximumDevicesReached() {
        if (mMenuView != null) mMenuView.showMaximumDevicesReachedMessage();
    }

    private void showRecoverFail() {
        if (mMenuView != null)
            mMenuView.showCouldNotRecoverMessage();
    }

    @Override
    public void onResetDevicesClicked() {
        // Device reset calls recover with forceReset true and reports through the same
        // mRecoverCallback as a plain recovery.
        recover(true);
    }

    @Override
    public void onHelpClicked() {
        showBrowser(CgApiLinker.CgApiLinkTarget.go_support);
    }

    @Override
    public void onSettingsClicked() {
        if (mMenuView != null) {
            mMenuView.hideMenu();
            mMenuView.showSettingsScreen();
        }
    }

    @Override
    public void onShareClicked() {
        if (mMenuView != null) {
            mMenuView.hideMenu();
            mTracker.trackShareClicked();
            mMenuView.showSharingActions();
        }
    }

    @Override
    public void onFeedbackClicked() {
        if (mMenuView != null) {
            mMenuView.hideMenu();
        }
        // Instabug is opened even when no view is bound.
        Instabug.invoke();
    }

    @Override
    public void onUpgradeClicked() {
        if (mMenuView != null) {
            mMenuView.hideMenu();
            // The upgrade click is tracked only when a view is bound.
            mConversionTracker.trackUpgradeButtonClicked(ConversionSource.SIDE_MENU_UPGRADE_BUTTON);
            mMenuView.showUpgradeScreen();
        }
    }

    @Override
    public void onCrossPlatformClicked() {
        // Tracked before the view check, so the click is counted even without a view.
        mTracker.trackCrossPlatformClicked(mUserManager.getProductName());
        if (mMenuView != null) {
            // The flag is set only if the requirements screen is actually shown.
            crossPlatformClicked = true;
            mMenuView.showCrossPlatformRequirements();
        }
    }

    @Override
    public void onUserUpdated(CgApiUser user) {

        if (user != null) {

            // Stays null when the subscription or its product is missing, which then only shows
            // the text below; only a user with a product reaches the free or paid handling.
            Boolean isFree = null;
            String currentSubscription = null;
            if (user.getSubscription() != null) {
                if (user.getSubscription().getProduct() != null) {
                    // isFree is true only for a free plan on an autocreated user; a free plan on a
                    // non-autocreated user gives false and takes the handleUser path.
                    isFree = user.getSubscription().getProduct().getPlan().isFree() && user.isAutocreated();
                    currentSubscription = user.getSubscription().getProduct().getDisplayName();
                    // A null or empty display name is replaced by fallback text so the view always
                    // receives a non-empty string.
                    if (currentSubscription == null || currentSubscription.isEmpty())
                        currentSubscription = "No display name for product";
                } else
                    currentSubscription = "No product in subscription";
            } else
                currentSubscription = "User has no subscription";

            // A non-null user without a subscription product only gets the computed text shown.
            if (isFree == null) {
                if (mMenuView != null)
                    mMenuView.displayAutoCreatedUser(currentSubscription);
            } else if (isFree)
                handleDefaultUser(currentSubscription);
            else
                handleUser(user, currentSubscription);
        } else {

            // With no current user, the autocreated-user layout is shown with fallback text.
            if (mMenuView != null)
                mMenuView.displayAutoCreatedUser("No user");
        }
    }

    /**
     * Method to register listeners to the data set, which can be interpreted as "user".
     *
     * @param listener
     * @see SideMenuComponent.UserChangeListener to call <code>onUserChanged()</code>
     */
    @Override
    public void addLogoutListener(SideMenuComponent.UserChangeListener listener) {
        // The set is created on the first registration; before that, notification loops skip on
        // null.
        if (mUserChangeListeners == null)
            mUserChangeListeners = new HashSet<>();
        mUserChangeListeners.add(listener);
    }

    @Override
    public void onPurchaseEventClosed() {
        // The redraw happens before listeners are notified, and the progress is hidden last.
        this.update();
        if (mUserChangeListeners != null) {
            for (SideMenuComponent.UserChangeListener l : mUserChangeListeners)
                l.onUserChanged();
        }
        hideGoogleBillingProgress();
    }

    /**
     * Also called from onRecoverFailure, so recovery progress is removed on both outcomes.
     */
    private void hideGoogleBillingProgress() {
        if (mProgressView != null) {
            mProgressView.hideBlockingProgress();
        }
    }

    /**
     * Called only when onUserUpdated found a subscription with a product, so the
     * getSubscription().getProduct() chains here do not hit null.
     */
    private void handleUser(CgApiUser user, String plan) {

        if (mMenuView != null) {

            String googleProductId = user.getSubscription().getProduct().getGoogleProductId();
            // A non-empty Google product id marks a subscription managed through Google Play.
            boolean googleAccount = googleProductId != null && !googleProductId.isEmpty();

            // With a null or empty username, displayUser is not called and the previous text
            // stays.
            if (user.getUsername() != null && !user.getUsername().isEmpty())
                mMenuView.displayUser(user.getUsername(), plan);
            mMenuView.hideUpgradeAction();

            // Stays -1 when the group id is not numeric or is null, because Integer.parseInt(null)
            // also throws NumberFormatException.
            int productGroupId = -1;
            try {
                productGroupId = Integer.parseInt(user.getSubscription().getProduct().getProductsGroupsId());
            } catch (NumberFormatException ignored) {
            }

            Boolean productIsAndroidOnly = null;
            try {
                // A null internal name throws NullPointerException, which leaves the flag null.
                String internalName = user.getSubscription().getProduct().getInternalName().toLowerCase();
                productIsAndroidOnly = (internalName.contains("android only") || internalName.contains("android basic"));
            } catch (NullPointerException ignored) {
            }
            Boolean productIsCrossPlatform = null;
            try {
                // Uses the same internal name as above, so both flags are either both null or both
                // set.
                productIsCrossPlatform = (user.getSubscription().getProduct().getInternalName().toLowerCase().contains("cross platform"));
            } catch (NullPointerException ignored) {
            }
            // With both flags set, this reduces to crossPlatform = isCross || (googleAccount &&
            // !androidOnly); for example "android basic" with a Google id gives false. With a null
            // name it becomes googleAccount && productGroupId != 10.
            boolean crossPlatform = !(productIsCrossPlatform != null && productIsAndroidOnly != null ?
                    !productIsCrossPlatform && (!googleAccount || productIsAndroidOnly) :
                    !googleAccount || productGroupId == 10);

            // The action also needs an autocreated user; otherwise it is hidden.
            if (crossPlatform && user.isAutocreated())
                mMenuView.displayCrossPlatformAction();
            else
                mMenuView.hideCrossPlatformAction();

            // those subscriptions are managed by google play store
            if (googleAccount) {
                mMenuView.displayChangeAccountAction();
                mMenuView.hideRecoverAction();
                if (user.isAutocreated())
                    mMenuView.hideAccountManagementAction();
                else
                    mMenuView.displayAccountManagementAction();
            } else {
                mMenuView.displayAccountManagementAction();
                mMenuView.displayLogoutAction();
            }
        }
    }

    /**
     * Used for a free plan on an autocreated user: login and upgrade are offered, account
     * management and cross-platform are hidden.
     */
    private void handleDefaultUser(String plan) {

        if (mMenuView != null) {
            mMenuView.displayAutoCreatedUser(plan);
            mMenuView.displayLoginAction();
            mMenuView.hideAccountManagementAction();
            mMenuView.hideCrossPlatformAction();
            mMenuView.displayUpgradeAction();
        }
    }

    private void requireLinks() {
        // Requests the two targets that showBrowser later resolves, on every update.
        mLinks.require(CgApiLinker.CgApiLinkTarget.go_support, CgApiLinker.CgApiLinkTarget.go_account_management);
    }

    private void showBrowser(CgApiLinker.CgApiLinkTarget target) {
        // When result is null, connectivity at callback time decides whether the network message
        // or the link error is shown.
        mLinks.resolve(target, new LinkFetcher.Result<String>() {
            @Override
            public void onSuccess(String result) {
                if (mMenuView != null) {
                    if (result != null) {
                        mMenuView.showBrowser(result);
                        mMenuView.hideMenu();
                    } else {
                        if (mConnection.isConnected())
                            mMenuView.showCouldNotOpenExternalLinkError();
                        else
                            mMenuView.showNoNetworkMessage();
                    }
                }
            }
        });
    }

    private void initRecovery() {

        // For non-free users the recover action's visibility is left unchanged here.
        if (mUserManager.isFreeUser()) {
            boolean hasPurchase = mPurchaseManager.hasRecoverableSubscription();
            if (mMenuView != null) {
                CgApiUser user = mUserManager.getCurrentUser();
                // The action is shown only with a recoverable purchase, a known user and a user
                // that is not in-app.
                if (hasPurchase && user != null && !user.isInapp())
                    mMenuView.displayRecoverAction();
                else
                    mMenuView.hideRecoverAction();
            }
        }
    }

    /**
     * Both outcomes clear the flag before update, so the nested update does not trigger another
     * reload.
     */
    private void performResumeAfterCrossPlatformClick() {
        mUserManager.loadUser(new ApplicationContract.ActionCallback() {
            @Override
            public void onSuccess() {
                after();
            }

            @Override
            public void onFailure(Throwable e) {
                after();
            }

            private void after() {
                crossPlatformClicked = false;
                update();
            }
        });
    }
}
