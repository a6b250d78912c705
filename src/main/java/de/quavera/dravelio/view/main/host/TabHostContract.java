/*
 * Declares the dependency-injection wiring and MVP interfaces for one tab host. The module is
 * built around a single TabStub and supplies that tab, a new TabProvider and a new
 * TabHostPresenter. The subcomponent injects both the fragment and the presenter from that module,
 * and the view receives the tab to show through displayContent.
 */
package de.quavera.dravelio.view.main.host;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.main.TabStub;

public interface TabHostContract {

    @dagger.Module
    class Module {
        private TabStub mTab;

        public Module(TabStub tab) {
            this.mTab = tab;
        }

        @Provides
        TabStub tab() {
            return mTab;
        }

        @Provides
        TabProvider provider() {
            return new TabProvider();
        }

        @Provides
        Presenter presenter() {
            // Unscoped, so every request returns a new presenter. The fragment must therefore
            // inject itself first and then inject that same instance.
            return new TabHostPresenter();
        }
    }

    @Subcomponent(modules = {Module.class})
    interface SubComponent {
        void inject(TabHostFragment fragment);
        void inject(TabHostPresenter presenter);
    }

    interface View extends AbstractView {
        void displayContent(TabStub stub);
    }

    interface Presenter extends AbstractPresenter {
    }
}
