/*
 * Decides what the home screen shows, based on the current user, the last selected profile and the
 * VPN connection state. update is the central step and runs on every bindView: with no user it
 * sends the view to the launcher, otherwise it pushes the fixed profile list, restores the
 * selection and, if a connection is active, moves to the connection screen. A recover token from
 * the fragment starts recovery at most once per presenter, and the outcome becomes one of three
 * dialogs. Every call into the view first checks that a view is bound, so callbacks that arrive
 * after unbindView are dropped.
 */
package de.quavera.dravelio.view.home;

import android.util.Log;

import dravelio.cgapi.CgApiLinker;
import dravelio.cgapi.CgApiResponse;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.control.manager.LinkFetcher;
import de.quavera.dravelio.control.manager.UnexpectedResponseException;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.control.vpn.ProfileVpnSessionImpl;
import de.quavera.dravelio.control.vpn.VpnSession;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.openvpn.listener.OpenVPNConnectionStatusListener;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Presenter for the home screen.
 */
public class HomePresenter implements HomeScreen.Presenter {

    private static final String TAG = "HomePresenter";

    @Inject
    UserManager mUserManager;
    @Inject
    AppInternalsRepository mRepository;
    @Inject
    LinkFetcher mLinks;
    @Inject
    ConnectionController mConnectionController;

    /**
     * Set in bindView, cleared in unbindView, and checked before every view call.
     */
    private HomeScreen.View mView;
    private String recoverToken;

    /**
     * Ensures recovery starts at most once, even though update runs on every resume, logout and
     * revoke close.
     */
    private AtomicBoolean recoverHandled = new AtomicBoolean(false);
    /**
     * Fixed order that sets the pager positions: WifiProtection is page 0, and its background is
     * the first one shown.
     */
    private ArrayList<CgProfile> profiles = new ArrayList<CgProfile>() {
        {
            add(CgProfile.WifiProtection);
            add(CgProfile.UnblockContent);
            add(CgProfile.AnonymousBrowsing);
            add(CgProfile.CustomProfile);
        }
    };

    @Override
    public void bindView(AbstractView view) {
        mView = (HomeScreen.View) view;
        update();
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void onProfileSelected(CgProfile profile) {
        if (profile != null) {
            // The stored profile is selected again on the next update.
            mRepository.setLastSelectedProfile(profile);
        }
    }

    @Override
    public void update() {
        if (mUserManager.getCurrentUser() == null) {
            if (mView != null) {
                mView.closeShowLauncher();
            }
        } else {
            if (mView != null) {
                // Profiles are pushed before any selection, because selectProfile looks up
                // positions in the adapter that showProfiles creates.
                mView.showProfiles(profiles);
                CgProfile lastSelected = mRepository.getLastSelectedProfile();
                if (lastSelected != null) {
                    mView.selectProfile(lastSelected);
                }
                // A running VPN process or any status other than DISCONNECTED counts as an active
                // connection.
                if (mConnectionController.isProcessRunning() ||
                        mConnectionController.getConnectionStatus() != OpenVPNConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
                    CgProfile connectedProfile = null;
                    VpnSession session = mConnectionController.getSession();
                    if (session != null) {
                        // The connected profile is selected first because showConnectionScreen
                        // opens the screen for the pager's current page.
                        connectedProfile = ((ProfileVpnSessionImpl) session).getProfile();
                    }
                    if (connectedProfile != null) {
                        mView.selectProfile(connectedProfile);
                    }
                    mView.showConnectionScreen();
                    mView.close();
                }
            }

            // Recovery runs only with a user present; a view unbound by the time the callback
            // arrives drops the result.
            if (recoverToken != null) {
                // The first caller flips the flag and starts recovery; later calls only log a
                // warning.
                if(recoverHandled.compareAndSet(false, true))
                    mUserManager.recover(recoverToken, false, new ApplicationContract.ActionCallback() {
                        @Override
                        public void onSuccess() {
                            onRecoverUserSuccess();
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            // Errors other than UnexpectedResponseException become
                            // CgApiResponse.UNKNOWN, which leads to the "not found" dialog.
                            onRecoverUserFail(error instanceof UnexpectedResponseException ?
                                    ((UnexpectedResponseException)error).getApiResponse() : CgApiResponse.UNKNOWN);
                        }
                    });
                else {
                    Log.w(TAG, "recover already handled");
                }
            }
        }
    }

    private void onRecoverUserSuccess() {
        if (mView != null) {
            mView.showRecoverWithTokenSucceeded();
        }
    }

    private void onRecoverUserFail(CgApiResponse cgApiResponse) {
        if (mView == null) {
            return;
        }
        // UPGRADE_REQUIRED and RESET_REQUIRED lead to the action required dialog; every other
        // response, including UNKNOWN, leads to "not found".
        if(cgApiResponse == CgApiResponse.UPGRADE_REQUIRED || cgApiResponse == CgApiResponse.RESET_REQUIRED) {
            mView.showRecoverWithTokenFailedActionRequired();
        } else {
            mView.showRecoverWithTokenFailedNotFound();
        }
    }

    @Override
    public void onManageAccountClicked() {
        showBrowser(CgApiLinker.CgApiLinkTarget.go_account_management);
    }

    private void showBrowser(CgApiLinker.CgApiLinkTarget target) {
        // The link is resolved through a callback: a null link shows the link error and a non-null
        // link opens the browser, provided a view is still bound.
        mLinks.resolve(target, new LinkFetcher.Result<String>() {
            @Override
            public void onSuccess(String link) {
                if (mView != null) {
                    if (link != null) {
                        mView.showBrowser(link);
                    } else {
                        mView.showCouldNotOpenExternalLinkError();
                    }
                }
            }
        });
    }

    @Override
    public void setRecoverToken(String token) {
        // Must be set before the first update for recovery to start then; onCreate does this
        // before onResume binds the view.
        recoverToken = token;
    }
}
