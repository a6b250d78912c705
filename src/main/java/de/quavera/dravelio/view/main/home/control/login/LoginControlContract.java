/*
 * Declares empty login presenter and view roles, plus the Dagger module and subcomponent. The
 * module supplies a new LoginControlPresenter on each request, and the subcomponent injects the
 * login fragment and presenter.
 */
package de.quavera.dravelio.view.main.home.control.login;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface LoginControlContract {
    interface View extends AbstractView {

    }

    interface Presenter extends AbstractPresenter {

    }

    @Subcomponent(modules = LoginControlContract.Module.class)
    interface SubComponent {
        void inject(LoginControlFragment fragment);

        void inject(LoginControlPresenter presenter);
    }

    @dagger.Module
    class Module {
        @Provides
        Presenter presenter() {
            return new LoginControlPresenter();
        }
    }
}
