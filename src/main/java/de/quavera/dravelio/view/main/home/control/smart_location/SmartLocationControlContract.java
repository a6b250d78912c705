/*
 * Declares the smart location control's roles: the presenter receives checkbox toggles, and the
 * view can close itself and show the launch screen. The Dagger module builds a new
 * SmartLocationControlPresenter for each request, and the subcomponent injects both the fragment
 * and that presenter.
 */
package de.quavera.dravelio.view.main.home.control.smart_location;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface SmartLocationControlContract {
    interface Presenter extends AbstractPresenter {
        void onToggled(boolean isChecked);
    }

    interface View extends AbstractView {
        void closeShowLaunch();
    }

    @Subcomponent(modules = SmartLocationControlContract.Module.class)
    interface SubComponent {
        void inject(SmartLocationControlFragment fragment);
        void inject(SmartLocationControlPresenter presenter);
    }

    @dagger.Module
    class Module {
        /**
         * The fragment casts what this returns to SmartLocationControlPresenter, so it must keep
         * returning that class.
         */
        @Provides Presenter presenter() {
            return new SmartLocationControlPresenter();
        }
    }
}
