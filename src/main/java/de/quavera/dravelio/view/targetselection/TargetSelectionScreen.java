/*
 * Defines the screen's contract: the tab values, the view and presenter interfaces, and the
 * subcomponent and module that build and inject the presenter.
 */
package de.quavera.dravelio.view.targetselection;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.R;
import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

import java.util.List;

public interface TargetSelectionScreen {
    /**
     * Each tab value has a fixed label and a drawable id that the adapter uses for the tab's text
     * and icon.
     */
    enum TabValueItem {
        COUNTRIES("All countries", R.drawable.ic_internet),
        STREAMING("Streaming friendly", R.drawable.ic_tv),
        FAVORITES( "Favorites", R.drawable.ic_favorites);

        private final String name;
        private final int iconRes;

        TabValueItem(String name, int iconRes) {
            this.name = name;
            this.iconRes = iconRes;
        }

        public String getName() {
            return name;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    interface View extends AbstractView {
        void setTabValues(List<TabValueItem> values);
    }

    interface Presenter extends AbstractPresenter {
        void onScreenInit();
    }

    /**
     * Provides injection for both the fragment and the presenter; the fragment calls both inject
     * methods in onCreate.
     */
    @Subcomponent(modules = Module.class)
    interface SubComponent {
        void inject(TargetSelectionFragment fragment);

        void inject(TargetSelectionPresenter presenter);
    }

    @dagger.Module
    class Module {
        /**
         * Builds a new presenter on every call.
         */
        @Provides
        Presenter provideTargetSelectionPresenter() {
            return new TargetSelectionPresenter();
        }
    }
}
