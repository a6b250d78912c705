/*
 * Defines the location control's presenter and view roles and their Dagger wiring. The module
 * builds the presenter, and the subcomponent injects both the fragment and that presenter. On a
 * change-location click, the presenter asks the view to show the location selection.
 */
package de.quavera.dravelio.view.main.home.control.location;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface LocationControlContract {
    interface Presenter extends AbstractPresenter {
        void onChangeLocationClicked();
    }

    interface View extends AbstractView {
        void showSelectedLocation();

        void showLocationSelection();
    }

    @Subcomponent(modules = LocationControlContract.Module.class)
    interface SubComponent {
        void inject(LocationControlFragment fragment);

        void inject(LocationControlPresenter presenter);
    }

    @dagger.Module
    class Module {
        @Provides
        Presenter presenter() {
            return new LocationControlPresenter();
        }
    }

}
