/*
 * Declares the contract between the sign-up fragment and its presenter, plus the Dagger pieces
 * that build it. View lists what the presenter may ask of the UI, Presenter lists the user events
 * it handles, SubComponent injects fragment and presenter, and Module supplies a presenter
 * instance.
 */
package de.quavera.dravelio.view.signup;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.helper.UserInputHelper;
import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface SignUpScreen {

    interface View extends AbstractView {
        void goBack();

        void showProgress();

        void hideProgress();

        void finishWithCreatedUser();

        void setPasswordIndicator(UserInputHelper.PasswordStrength strength);

        void showMailInvalidError();

        void showPasswordTooShortError();

        void showPasswordsNotMatchingError();

        void showPrivacyPolicyNotAcceptedError();

        void showTermsAndConditionsNotAcceptedError();

        void showUserAlreadyExistsError();

        void showNoNetworkError();

        void clearError();

        void showCouldNotOpenLinkError();

        void hideKeyboard();

        void showBrowser(String link);
    }

    interface Presenter extends AbstractPresenter {
        void onPasswordsTyped(String password);

        /**
         * The three booleans are the checkbox states read by the view at click time.
         */
        void onSignUpClicked(String username, String password, String confirmPassword,
                             boolean isCookiesPolicyAccepted, boolean isPrivacyPolicyAccepted, boolean isTermsAccepted);

        void onReturnToLoginClicked();

        void onLinkClickedPrivacyPolicy();

        void onLinkClickedTermsAndConditions();

        void onLinkClickedCookiePolicy();

        void onAcceptCheckedChanged(boolean isChecked, boolean isPrivacyPolicyAccepted, boolean isTermsAccepted);
    }

    @Subcomponent(modules = {
            SignUpScreen.Module.class
    })
    interface SubComponent {
        // The presenter needs its own inject call because Module creates it with new, so its
        // @Inject fields stay empty until this runs.
        void inject(SignUpFragment view);

        void inject(SignUpPresenter presenter);
    }

    @dagger.Module
    class Module {
        @Provides
        Presenter providePresenter() {
            // No scope annotation, so each request for Presenter yields a new SignUpPresenter.
            return new SignUpPresenter();
        }
    }
}
