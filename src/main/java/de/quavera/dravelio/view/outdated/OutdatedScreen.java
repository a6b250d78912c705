/*
 * Contract for the outdated screen: the presenter and view interfaces plus a Dagger module and a
 * subcomponent. The module returns a new OutdatedPresenter on each call, and the subcomponent
 * injects both the fragment and the presenter.
 */
package de.quavera.dravelio.view.outdated;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

/**
 * Interface for presenter and view interaction
 */
public interface OutdatedScreen {

    interface Presenter extends AbstractPresenter {
        void onUpdateClicked();

        void onContinueClicked();
    }

    interface View extends AbstractView {
        void openPlayStore();

        void closeWithOK();
    }

    @dagger.Module
    class Module {

        @Provides
        Presenter providePresenter() {
            // Creates a new presenter each time; its @Inject field is not filled here and needs
            // SubComponent.inject(OutdatedPresenter).
            return new OutdatedPresenter();
        }
    }

    @Subcomponent(modules = Module.class)
    interface SubComponent {

        void inject(OutdatedFragment target);

        void inject(OutdatedPresenter target);
    }
}
