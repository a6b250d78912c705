/*
 * Validates the sign-up form, asks UserManager to create the account, and maps the outcome to
 * calls on the bound view. bindView stores the view and immediately calls update, which requests
 * the privacy-policy and terms links from LinkFetcher; resolveLink later resolves one of them and
 * opens it or shows an error. Every view call is guarded by a null check on mView, because the
 * asynchronous callbacks of user creation and link resolution can run after unbindView. Injected
 * fields must be set before bindView, since it already uses linkFetcher.
 */
package de.quavera.dravelio.view.signup;

import android.util.Log;

import dravelio.cgapi.CgApiLinker;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.control.manager.LinkFetcher;
import de.quavera.dravelio.control.manager.UnexpectedResponseException;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.helper.UserInputHelper;
import de.quavera.dravelio.exception.NotImplementedException;
import de.quavera.dravelio.testing.EspressoIdlingResource;
import de.quavera.dravelio.view.base.AbstractView;

import javax.inject.Inject;

/**
 * Signs a user up
 */
public class SignUpPresenter implements SignUpScreen.Presenter {

    private final static String TAG = "SignUpPresenter";
    /**
     * Null whenever no view is bound; each method checks it before touching the UI.
     */
    SignUpScreen.View mView;

    @Inject
    UserManager userManager;

    @Inject
    LinkFetcher linkFetcher;

    @Inject
    InternetHelper mConnection;

    @Inject
    UserInputHelper mUserInputHelper;

    @Override
    public void bindView(AbstractView view) {
        // The cast assumes the bound view implements SignUpScreen.View; any other view raises
        // ClassCastException.
        mView = (SignUpScreen.View) view;
        update();
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void update() {
        linkFetcher.require(CgApiLinker.CgApiLinkTarget.go_privacy_policy, CgApiLinker.CgApiLinkTarget.go_terms_of_service);
    }

    @Override
    public void onPasswordsTyped(String password) {
        if (mView != null) {
            // The raw score is mapped to a strength bucket and shown on every call, with no length
            // or empty check here.
            int score = mUserInputHelper.getPasswordScore(password);
            UserInputHelper.PasswordStrength strength = mUserInputHelper.getPasswordStrength(score);
            mView.setPasswordIndicator(strength);
        }
    }

    @Override
    public void onSignUpClicked(String username, String password, String confirmPassword, boolean isCookiesPolicyAccepted, boolean isPrivacyPolicyAccepted, boolean isTermsAccepted) {

        if (mView == null) {
            return;
        }

        boolean hasError = false;

        // password must be non-null, as both length() and equals() are called on it.
        int pwLength = password.length();
        boolean invalidMail = !mUserInputHelper.isValidEmail(username);
        boolean pwTooShort = pwLength < mUserInputHelper.getMinPasswordLength();
        boolean pwNotMatching = !password.equals(confirmPassword);

        // All checks are computed before any error is shown, so every problem is reported together
        // instead of stopping at the first one.
        hasError |= invalidMail;
        hasError |= pwTooShort;
        hasError |= pwNotMatching;
        hasError |= !isPrivacyPolicyAccepted;
        hasError |= !isTermsAccepted;

        if (invalidMail) {
            mView.showMailInvalidError();
        }

        if (pwTooShort) {
            mView.showPasswordTooShortError();
        }

        if (pwNotMatching) {
            mView.showPasswordsNotMatchingError();
        }

        // Missing either consent shows both consent errors; for example, privacy accepted but
        // terms not still shows both. clearError runs after the other error calls above whenever
        // both consents are given.
        if (!isPrivacyPolicyAccepted || !isTermsAccepted) {
            mView.showPrivacyPolicyNotAcceptedError();
            mView.showTermsAndConditionsNotAcceptedError();
        } else {
            mView.clearError();
        }

        // Progress is shown before the request and hidden again in the callback's pre().
        if (!hasError) {
            mView.showProgress();
            createUser(username, password);
        }
    }

    @Override
    public void onReturnToLoginClicked() {
        if (mView != null) {
            mView.hideKeyboard();
            mView.goBack();
        }
    }

    @Override
    public void onLinkClickedPrivacyPolicy() {
        resolveLink(CgApiLinker.CgApiLinkTarget.go_privacy_policy);
    }

    @Override
    public void onLinkClickedTermsAndConditions() {
        resolveLink(CgApiLinker.CgApiLinkTarget.go_terms_of_service);
    }

    @Override
    public void onLinkClickedCookiePolicy() {
        if (mView != null) {
            mView.hideKeyboard();
            // Fixed URL rather than LinkFetcher, so this link has no resolution or network-error
            // path.
            mView.showBrowser("https://www.vpn-service.example/cookiepolicy");
        }
    }

    @Override
    public void onAcceptCheckedChanged(boolean isChecked, boolean isPrivacyPolicyAccepted, boolean isTermsAccepted) {
        if (mView != null) {
            // Only hides the keyboard.
            mView.hideKeyboard();
        }
    }

    private void resolveLink(final CgApiLinker.CgApiLinkTarget target) {
        if (mView != null) {
            mView.hideKeyboard();
        }
        // A null link means resolution failed; connectivity is checked at that moment to choose
        // between the no-network and the generic error.
        linkFetcher.resolve(target, finalLink -> {
            if (mView != null) {
                if (finalLink != null) {
                    mView.showBrowser(finalLink);
                } else {
                    if (mConnection.isConnected()) {
                        mView.showCouldNotOpenLinkError();
                    } else {
                        mView.showNoNetworkError();
                    }
                }
            }
        });
    }

    private void createUser(String username, String password) {
        // Raised before the request and lowered in pre(), which both onSuccess and onFailure call,
        // so the idling counter drops on either outcome.
        EspressoIdlingResource.increment();
        userManager.createUser(username, password, username, new ApplicationContract.ActionCallback() {
            private void pre() {
                // Decrement happens even when the view is gone, keeping the counter balanced
                // regardless of binding.
                EspressoIdlingResource.decrement();
                if (mView != null) {
                    mView.hideProgress();
                }
            }

            @Override
            public void onSuccess() {
                pre();
                onCreateUserSuccess();
            }

            @Override
            public void onFailure(Throwable throwable) {
                pre();
                onCreateUserFailure(throwable);
            }
        });
    }

    private void onCreateUserFailure(Throwable throwable) {
        if (mView != null) {
            // NotImplementedException is ignored on purpose, as the existing comment says.
            if (throwable instanceof NotImplementedException) {
                // nothing is shown for unimplemented calls
            } else if (throwable instanceof UnexpectedResponseException) {
                UnexpectedResponseException e = (UnexpectedResponseException) throwable;
                // Only USER_ALREADY_EXISTS and NO_NETWORK reach the user; any other response is
                // logged, and the user sees just the progress indicator disappear.
                switch (e.getApiResponse()) {
                    case USER_ALREADY_EXISTS:
                        mView.showUserAlreadyExistsError();
                        break;
                    case NO_NETWORK:
                        mView.showNoNetworkError();
                        break;
                    default:
                        Log.e(TAG, "unable to create user");
                        Log.e(TAG, throwable.getMessage());
                }
            } else {
                // Any other failure type is logged with its full stack trace and not shown.
                Log.e(TAG, Log.getStackTraceString(throwable));
            }
        }
    }

    private void onCreateUserSuccess() {
        if (mView != null) {
            mView.finishWithCreatedUser();
        }
    }

}
