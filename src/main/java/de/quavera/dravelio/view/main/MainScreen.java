/*
 * Groups the main screen's Dagger module, its subcomponent and the view and presenter contracts.
 * The module builds a new FadeTransformer and a new MainPresenter on each request. The
 * subcomponent injects into MainFragment and MainPresenter.
 */
package de.quavera.dravelio.view.main;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.base.viewpager.FadeTransformer;

public interface MainScreen {

    @dagger.Module
    class Module {

        @Provides
        FadeTransformer transformer() {
            return new FadeTransformer();
        }

        @Provides
        Presenter presenter() {
            return new MainPresenter();
        }

    }

    @Subcomponent(modules = { Module.class })
    interface SubComponent {

        void inject(MainFragment source);

        void inject(MainPresenter source);

    }


    interface View extends AbstractView {

    }

    interface Presenter extends AbstractPresenter {

    }
}
