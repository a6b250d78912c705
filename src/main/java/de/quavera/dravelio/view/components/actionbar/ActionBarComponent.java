/*
 * Declares the view and presenter contracts for the action bar, along with the wiring that
 * connects them. A module built around one fragment supplies that fragment and an
 * ActionBarPresenter. A subcomponent uses that module to inject the view and the presenter. The
 * title provider supplies the title text, and the back interceptor replaces the default back
 * action.
 */
package de.quavera.dravelio.view.components.actionbar;

import androidx.fragment.app.Fragment;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface ActionBarComponent {
    interface View extends AbstractView {
        ActionBarComponent.Presenter init(Fragment fragment);
        void showTitleText(String title);
        void navigateBack();
    }

    interface Presenter extends AbstractPresenter {
        void onBackClicked();
        void setTitleProvider(ActionBarComponent.TitleProvider titleProvider);
        void setBackNavigationInterceptor(ActionBarComponent.BackNavigationInterceptor backNavigationInterceptor);
    }

    interface TitleProvider {
        String getTitle();
    }

    /**
     * When one is set, the presenter calls it on back clicks instead of asking the view to
     * navigate back.
     */
    interface BackNavigationInterceptor {
        void onNavigateBack();
    }

    @dagger.Module
    class Module {
        private final Fragment mFrag;

        public Module(Fragment frag) {
            mFrag = frag;
        }

        @Provides
        Fragment fragment() {
            return mFrag;
        }

        @Provides
        Presenter presenter() {
            // Each call builds a new presenter instance.
            return new ActionBarPresenter();
        }
    }

    @Subcomponent(modules = Module.class)
    interface SubComponent {
        void inject(ActionBarView actionBarView);
        void inject(ActionBarPresenter actionBarPresenter);
    }
}
