/*
 * Drives the side menu: it picks which account actions the bound view shows from the current
 * user's subscription, allows logout or account change only when the network is up and the VPN is
 * fully disconnected, and opens support or account-management links fetched through LinkFetcher.
 * bindView stores the view, registers this presenter with the app singleton and calls update.
 * update refreshes the user display, asks the purchase controller for recoverable subscriptions in
 * the background, prefetches links and shows the fixed actions. Logout and recovery results arrive
 * through callbacks that may fire after unbindView, so those callbacks check the view for null
 * before touching it.
 */
package de.quavera.dravelio.view.base.sidemenu;

import androidx.annotation.CallSuper;

import com.instabug.library.Instabug;

import dravelio.cgapi.CgApiLinker;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.control.ConnectionController;
import de.quavera.dravelio.control.LinkFetcher;
import de.quavera.dravelio.control.PurchaseController;
import de.quavera.dravelio.data.TrackerSideMenuRepository;
import de.quavera.dravelio.utils.InternetHelper;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.openvpn.listener.OpenVPNConnectionStatusListener;

public class SideMenuPresenter implements SideMenuScreen.Presenter {

    private MenuResourceProvider mProvider;
    private InternetHelper mConnection;
    private PurchaseController mPurchaseController;
    private final ConnectionController mConnectionController;
    private TrackerSideMenuRepository mTracker;

    /**
     * Supplies the texts shown in the blocking progress dialog while logging out or recovering a
     * purchase.
     */
    interface MenuResourceProvider {
        String getLoggingOutString();
        String getRecoveringString();
    }

    private LinkFetcher mLinks;
    /**
     * Null while no view is bound; callbacks and click handlers check it before calling into the
     * view.
     */
    private SideMenuScreen.View mMenuView;

    public SideMenuPresenter(LinkFetcher linker, MenuResourceProvider provider,
                             InternetHelper connection, PurchaseController purchaseController,
                             ConnectionController connectionController, TrackerSideMenuRepository tracker) {
        mLinks = linker;
        mProvider = provider;
        mConnection = connection;
        mPurchaseController = purchaseController;
        mConnectionController = connectionController;
        mTracker = tracker;
    }

    // #####################################
    // AbstractPresenter
    // #####################################

    @Override
    @CallSuper
    public void bindView(AbstractView view) {
        // The cast throws a ClassCastException if the bound view does not implement
        // SideMenuScreen.View.
        mMenuView = (SideMenuScreen.View) view;
        // The presenter is registered with the app singleton before update runs, and the view is
        // already stored at that point.
        CgApp.getSharedInstance().setCurrentSideMenuPresenter(this);
        update();
    }

    @Override
    @CallSuper
    public void unbindView() {
        // Once cleared, pending logout and recovery callbacks skip their UI work instead of
        // touching a detached view.
        mMenuView = null;
    }

    // #####################################
    // SideMenuScreen.Presenter
    // #####################################

    @Override
    public void update() {
        // The user comes from the app singleton and may be null, which onUserUpdated shows as "No
        // user".
        onUserUpdated(CgApp.getSharedInstance().getUser_2());
        // The recover action is shown or hidden later, when the purchase controller calls back,
        // not during this call.
        initRecovery();
        // Prefetches both link targets so showBrowser can usually resolve them by the time the
        // user taps help or account management.
        requireLinks();
        // These four actions are shown for every user state; only the account-related actions
        // depend on onUserUpdated.
        if(mMenuView != null) {
            mMenuView.displayHelpAction();
            mMenuView.displaySettingsAction();
            mMenuView.displayShareAction();
            mMenuView.displayFeedbackAction();
        }
    }

    @Override
    public void onLoginClicked() {
        if(mMenuView != null) {
            mMenuView.hideMenu();
            mMenuView.showLoginScreen();
        }
    }

    @Override
    public void onLogoutClicked() {
        if(mConnection.isConnected()) {
            // Logout is allowed only when the VPN reports DISCONNECTED and no VPN process is
            // running; a connecting or connected tunnel leads to the "cannot logout while
            // connected" message.
            if(mConnectionController.getConnectionStatus() == OpenVPNConnectionStatusListener.ConnectionStatus.DISCONNECTED && !mConnectionController.isProcessRunning()) {
                if(mMenuView != null) {
                    mMenuView.showBlockingProgress(mProvider.getLoggingOutString());
                }
                // The Runnable runs once logout finishes; the view may have been unbound by then,
                // hence the null check inside.
                CgApp.getSharedInstance().logoutUser(new Runnable() {
                    @Override
                    public void run() {
                        if(mMenuView != null) {
                            mMenuView.hideBlockingProgress();
                            mMenuView.hideMenu();
                        }
                    }
                });
            } else {
                if(mMenuView != null) {
                    mMenuView.showCannotLogoutWhileConnected();
                }
            }
        } else {
            if(mMenuView != null) mMenuView.showNoNetworkMessage();
        }
    }

    @Override
    public void onChangeAccountClicked() {
        // Same network and VPN guards as onLogoutClicked; the only difference is that the
        // completion callback also opens the login screen.
        if(mConnection.isConnected()) {
            if(mConnectionController.getConnectionStatus() == OpenVPNConnectionStatusListener.ConnectionStatus.DISCONNECTED && !mConnectionController.isProcessRunning()) {
                if(mMenuView != null) {
                    mMenuView.showBlockingProgress(mProvider.getLoggingOutString());
                }
                CgApp.getSharedInstance().logoutUser(new Runnable() {
                    @Override
                    public void run() {
                        if(mMenuView != null) {
                            mMenuView.hideBlockingProgress();
                            // The login screen is requested before the menu is hidden, so the user
                            // lands on login right after the old account is logged out.
                            mMenuView.showLoginScreen();
                            mMenuView.hideMenu();
                        }
                    }
                });
            } else {
                if(mMenuView != null) {
                    mMenuView.showCannotLogoutWhileConnected();
                }
            }
        } else {
            if(mMenuView != null) mMenuView.showNoNetworkMessage();
        }
    }

    @Override
    public void onManageAccountClicked() {
        showBrowser(CgApiLinker.CgApiLinkTarget.go_account_management);
    }

    @Override
    public void onRecoverClicked() {
        // Recovery needs the network; the blocking progress is shown here, and the callback for
        // the started process is not handled in this method.
        if(mConnection.isConnected()) {
            if(mMenuView != null) {
                mMenuView.showBlockingProgress(mProvider.getRecoveringString());
            }
            mPurchaseController.startRecoverProcess(false);
        } else {
            if(mMenuView != null) mMenuView.showNoNetworkMessage();
        }
    }

    @Override
    public void onHelpClicked() {
        showBrowser(CgApiLinker.CgApiLinkTarget.go_support);
    }

    @Override
    public void onSettingsClicked() {
        if(mMenuView != null) {
            mMenuView.hideMenu();
            // The tracking event is recorded only when a view is bound, together with the
            // navigation.
            mTracker.trackSettingsOpened();
            mMenuView.showSettingsScreen();
        }
    }

    @Override
    public void onShareClicked() {
        if(mMenuView != null) {
            mMenuView.hideMenu();
            mTracker.trackShareButtonClicked();
            mMenuView.showSharingActions();
        }
    }

    @Override
    public void onFeedbackClicked() {
        if(mMenuView != null) {
            mMenuView.hideMenu();
        }
        // Instabug is invoked even when no view is bound; only the menu hiding depends on the
        // view.
        Instabug.invoke();
    }

    @Override
    public void onUpgradeClicked() {
        if(mMenuView != null) {
            mMenuView.hideMenu();
            mMenuView.showUpgradeScreen();
        }
    }

    @Override
    public void onUserUpdated(CgApiUser user) {
        if(mMenuView == null) {
            // Ignore if the view is not attached
            return;
        }
        if(user != null) {
            // Three states: null when there is no subscription product, true for a free plan on an
            // auto-created user, false otherwise.
            Boolean isAutoCreated = null;
            String planName;

            // isAutoCreated stays null when there is no subscription or no product, in which case
            // only the fallback plan name is shown below.
            if(user.getSubscription() != null && user.getSubscription().getProduct() != null) {
                // Example: a free plan on an auto-created account gives true and the default-user
                // layout; a paid plan on an auto-created account gives false and the full account
                // layout.
                isAutoCreated = user.getSubscription().getProduct().getPlan().isFree() && user.isAutocreated();
            }

            // The plan name falls back to a fixed text at each missing level: no subscription, no
            // product, or an empty display name.
            if(user.getSubscription() != null) {
                if(user.getSubscription().getProduct() != null) {
                    planName = user.getSubscription().getProduct().getDisplayName();
                    if(planName == null || planName.isEmpty()) {
                        planName = "No display name for product";
                    }
                } else {
                    planName = "No product in subscription";
                }
            } else {
                planName = "User has no subscription";
            }

            if(isAutoCreated == null) {
                // A non-null user without a subscription product only gets the fallback plan
                // name shown.
                mMenuView.displayAutoCreatedUser(planName);
            } else if(isAutoCreated) {
                // After showing the login and upgrade actions, the app singleton is asked to check
                // for and start a deferred purchase.
                handleDefaultUser(planName);
                CgApp.getSharedInstance().checkAndStartDeferredPurchase();
            } else {
                handleUser(user, planName);
            }
        } else {
            mMenuView.displayAutoCreatedUser("No user");
        }
    }

    // #####################################
    // Helpers
    // #####################################

    private void handleUser(CgApiUser user, String planName) {
        // Subscription and product are non-null here because isAutoCreated is only non-null when
        // both exist.
        String gpId = user.getSubscription().getProduct().getGoogleProductId();
        // A non-empty Google product id marks an in-app purchase, e.g. "sub_monthly" gives change
        // account and hides recover and account management, while null or "" gives account
        // management and logout.
        boolean isInApp = gpId != null && !gpId.isEmpty();
        String username = user.getUsername();
        // With a null or empty username, displayUser is skipped and the view keeps whatever user
        // text it showed before.
        if (username != null && !username.isEmpty()) {
            mMenuView.displayUser(username, planName);
        }
        mMenuView.hideUpgradeAction();
        if (isInApp) {
            mMenuView.displayChangeAccountAction();
            mMenuView.hideRecoverAction();
            mMenuView.hideAccountManagementAction();
        } else {
            mMenuView.displayAccountManagementAction();
            mMenuView.displayLogoutAction();
        }
    }

    private void handleDefaultUser(String planName) {
        mMenuView.displayAutoCreatedUser(planName);
        mMenuView.displayLoginAction();
        mMenuView.hideAccountManagementAction();
        mMenuView.displayUpgradeAction();
    }

    private void requireLinks() {
        mLinks.require(CgApiLinker.CgApiLinkTarget.go_support, CgApiLinker.CgApiLinkTarget.go_account_management);
    }

    private void showBrowser(CgApiLinker.CgApiLinkTarget target) {
        // The link is null if LinkFetcher has not resolved it yet; the message then tells a
        // missing network apart from a failed link.
        String link = mLinks.get(target);
        if (mMenuView != null) {
            if (link != null) {
                mMenuView.showBrowser(link);
                mMenuView.hideMenu();
            } else if (mConnection.isConnected()) {
                mMenuView.showCouldNotOpenExternalLinkError();
            } else {
                mMenuView.showNoNetworkMessage();
            }
        }
    }

    private void initRecovery() {
        // Uses the purchase controller held by the app singleton; the answer arrives in onResult.
        CgApp.getSharedInstance().getPurchaseController().isRecoverableSubscriptionAvailable(new PurchaseController.IsAvailableCallback() {
            @Override
            public void onResult(Boolean isRecoverableSubscriptionAvailablePlay) {
                if(mMenuView != null) {
                    // The user is read again when the result arrives, not captured when the
                    // request starts.
                    final CgApiUser user = CgApp.getSharedInstance().getUser_2();
                    // Recover is offered only when Play reports a recoverable subscription, a user
                    // exists and that user is not in-app; every other case hides it.
                    if(isRecoverableSubscriptionAvailablePlay && user!=null && !user.isInapp()) {
                        mMenuView.displayRecoverAction();
                    } else {
                        mMenuView.hideRecoverAction();
                    }
                }
            }
        });
    }

}
