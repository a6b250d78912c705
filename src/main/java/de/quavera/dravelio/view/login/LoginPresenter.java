/*
 * Presenter for the login screen. It checks the entered credentials and network state before
 * calling UserManager.login. It then turns the result into view commands: close on success, or a
 * specific message for known API failures. It also opens the forgot-password and account pages by
 * resolving links through LinkFetcher. The view reference is set by bindView and cleared by
 * unbindView, and every view call is guarded because async callbacks may arrive after unbinding.
 */
package de.quavera.dravelio.view.login;

import dravelio.cgapi.CgApiLinker;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.control.manager.LinkFetcher;
import de.quavera.dravelio.control.manager.UnexpectedResponseException;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.testing.EspressoIdlingResource;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import javax.inject.Inject;

public class LoginPresenter implements LoginScreen.Presenter {

    /**
     * These two link targets are declared in advance by update and resolved on demand by
     * showBrowser.
     */
    private static final CgApiLinker.CgApiLinkTarget ACCOUNT = CgApiLinker.CgApiLinkTarget.go_account_login;
    private static final CgApiLinker.CgApiLinkTarget FORGOT = CgApiLinker.CgApiLinkTarget.go_forgot_password;

    /**
     * The injected fields stay null until the subcomponent injects this presenter, so no click
     * handler may run before injection.
     */
    @Inject
    UserManager userManager;
    @Inject
    LinkFetcher mLinks;
    @Inject
    InAppPurchaseContract.Tracker mConversionTracker;
    @Inject
    InternetHelper mConnection;

    /**
     * Null while no view is bound. Each callback checks it, and a result that arrives after
     * unbindView is silently dropped.
     */
    private LoginScreen.View mView;

    @Override
    public void onForgotPasswordClicked() {
        showBrowser(FORGOT);
    }

    @Override
    public void onManageAccountClicked() {
        showBrowser(ACCOUNT);
    }

    @Override
    public void onLoginClicked(String username, String password) {
        // check credentials first
        if (!validateUsername(username)) {
            if (mView != null) {
                mView.showUsernameError();
            }
        } else if (!validatePassword(password)) {
            if (mView != null) {
                mView.showPasswordError();
            }
        } else if (mConnection.isConnected()){
            if (mView != null) {
                mView.showProgressDialog();
            }
            login(username, password);
        } else {
            if (mView != null) {
                mView.showNoNetworkMessage();
            }
        }
    }

    @Override
    public void onUpgradeClicked() {
        if (mView != null) {
            ConversionSource source = ConversionSource.LOGIN_UPGRADE_REQUIRED;
            mConversionTracker.trackPurchaseScreenShown(source);
            mView.showUpgradeScreen(source);
        }
    }

    @Override
    public void bindView(AbstractView view) {
        // Casts to LoginScreen.View; a different view type throws ClassCastException. Binding also
        // triggers update, so links are requested on every bind.
        mView = (LoginScreen.View) view;
        update();
    }

    @Override
    public void update() {
        mLinks.require(FORGOT, ACCOUNT);
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    private boolean validateUsername(String username) {
        return username != null && !username.isEmpty();
    }

    private boolean validatePassword(String password) {
        // Accepts lengths from 4 to 50 inclusive; a null or empty password fails before the length
        // checks.
        return password != null && !password.isEmpty()
                && password.length() >= 4 && password.length() <= 50;
    }

    private void login(String username, String password) {
        // The idling counter goes up before the request. pre lowers it on both success and
        // failure, so the count stays balanced whichever callback fires.
        EspressoIdlingResource.increment();
        userManager.login(username, password, false, new ApplicationContract.RetrieveCallback<CgApiUser>() {

            // Runs first in both callbacks, so the progress dialog is hidden before any follow-up
            // message or close.
            private void pre() {
                EspressoIdlingResource.decrement();
                if (mView != null) {
                    mView.hideProgressDialog();
                }
            }

            @Override
            public void onSuccess(CgApiUser object) {
                pre();
                if (mView != null) {
                    mView.close();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                pre();
                // Any other exception type, or an API response not listed below, only hides the
                // progress dialog and shows no message.
                if (t instanceof UnexpectedResponseException && mView != null) {
                    switch (((UnexpectedResponseException) t).getApiResponse()) {
                        case USERNAME_OR_PASSWORD_WRONG:
                            mView.showCredentialsCheckRequired();
                            break;
                        case RESET_REQUIRED:
                            mView.showResetRequired();
                            break;
                        case UPGRADE_REQUIRED:
                            mView.showUpgradeRequired();
                            break;
                    }
                }
            }
        });
    }

    private void showBrowser(CgApiLinker.CgApiLinkTarget target){
        // Only onSuccess is handled. A null URL is treated as a failed resolution: with a
        // connection the screen shows a generic link error, without one the no-network message.
        mLinks.resolve(target, new LinkFetcher.Result<String>() {
            @Override
            public void onSuccess(String object) {
                if (mView != null) {
                    if (object != null) {
                        mView.showBrowser(object);
                    } else {
                        if (mConnection.isConnected()) {
                            mView.showCouldNotOpenExternalLinkError();
                        } else {
                            mView.showNoNetworkMessage();
                        }
                    }
                }
            }
        });
    }
}
