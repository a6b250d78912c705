/*
 * Declares the contract between the confirmation screen's view and presenter, along with the
 * Dagger subcomponent and module that wire them. The module creates a new presenter each time one
 * is requested. The subcomponent then injects the fields of that presenter and of the fragment.
 */
package de.quavera.dravelio.view.confirmaccount;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface ConfirmAccountScreen {

    String EXTRA_SHOW_OPTIONAL = "showOptional";

    interface View extends AbstractView {
        void closeAccountConfirmed();

        void closeUserCanceled();

        void closeOK();

        void goBack();

        void showProgress();

        void hideProgress();

        void showNoNetworkError();

        void showServiceUnreachableError();

        void showAccountNotConfirmedError();

        void showActivationError();

        void showMandatoryConfirmationContent();

        /**
         * The presenter passes hoursLeft as zero or more, and passes "<?>" as the email when none
         * is set.
         */
        void showOptionalConfirmationContent(int hoursLeft, String email);
    }

    interface Presenter extends AbstractPresenter {

        void onViewCreated(boolean showOptional);

        void onCheckActivationClicked();

        void onClickContinueWithTrial();

        void onClickReturnToLogin();

        void onGoBack();
    }

    @Subcomponent(modules = Module.class)
    interface SubComponent {
        /**
         * Presenter fields are filled here, separately from providePresenter, which only
         * constructs the object.
         */
        void inject(ConfirmAccountPresenter presenter);

        void inject(ConfirmAccountFragment fragment);
    }

    @dagger.Module
    class Module {
        @Provides
        Presenter providePresenter() {
            // No scope is declared, so every provision yields a new, uninjected presenter.
            return new ConfirmAccountPresenter();
        }
    }
}
