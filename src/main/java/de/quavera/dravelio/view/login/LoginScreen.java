/*
 * Declares the login screen contract: commands the presenter sends to its view and user events the
 * view reports to the presenter. Module supplies a presenter, a progress view and an action bar
 * view. SubComponent uses that module to inject both the LoginFragment and the LoginPresenter.
 */
package de.quavera.dravelio.view.login;

import androidx.annotation.NonNull;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;
import de.quavera.dravelio.view.components.actionbar.ActionBarView;
import de.quavera.dravelio.view.components.progress.ProgressComponent;
import de.quavera.dravelio.view.components.progress.ProgressView;

public interface LoginScreen {

    interface View extends AbstractView {
        void close();

        void showUsernameError();

        void showPasswordError();

        void showCredentialsCheckRequired();

        void showResetRequired();

        /**
         * LoginPresenter calls this only after checking that the resolved URL is not null.
         */
        void showBrowser(@NonNull String url);

        void showCouldNotOpenExternalLinkError();

        void showError(String message);

        void showProgressDialog();

        void hideProgressDialog();

        void showNoNetworkMessage();

        void showUpgradeScreen(ConversionSource source);

        /**
         * The presenter shows this when the login API reports UPGRADE_REQUIRED; onUpgradeClicked
         * then leads on to the upgrade screen.
         */
        void showUpgradeRequired();
    }

    interface Presenter extends AbstractPresenter {

        void onForgotPasswordClicked();

        void onLoginClicked(String username, String password);

        void onManageAccountClicked();

        void onUpgradeClicked();
    }

    /**
     * With no scope on these methods, each request builds a new instance, including a new
     * LoginPresenter each time a Presenter is requested.
     */
    @dagger.Module
    class Module {
        @Provides
        ProgressComponent.View provideProgressView() {
            return new ProgressView();
        }

        @Provides
        ActionBarComponent.View provideActionBarView() {
            return new ActionBarView();
        }

        @Provides
        Presenter providePresenter() {
            return new LoginPresenter();
        }
    }

    /**
     * Both inject targets draw on the same Module.
     */
    @Subcomponent(modules = Module.class)
    interface SubComponent {
        void inject(LoginFragment fragment);

        void inject(LoginPresenter presenter);
    }
}
