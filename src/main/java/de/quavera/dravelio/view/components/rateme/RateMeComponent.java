/*
 * Defines the Dagger wiring and the view/presenter contracts for a rating prompt. The subcomponent
 * injects both sides, and the module supplies the host fragment and a presenter. The view calls
 * init to build this graph. After that, the presenter drives the popup through show, hide and
 * openPlayStore, and the view reports the user's choice back through the on… callbacks.
 */
package de.quavera.dravelio.view.components.rateme;

import androidx.fragment.app.Fragment;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.CloseListener;

public interface RateMeComponent {

    @Subcomponent(modules = Module.class)
    interface SubComponent {
        void inject(RateMeView view);
        void inject(RateMePresenter presenter);
    }

    @dagger.Module
    class Module {

        /**
         * Captured at construction, so every injection from one subcomponent receives this same
         * fragment.
         */
        private final Fragment mFrag;

        public Module(Fragment frag) {
            mFrag = frag;
        }

        @Provides
        Fragment provideFragment() { return mFrag; }

        /**
         * Unscoped, so each request for Presenter builds a new RateMePresenter.
         */
        @Provides
        Presenter providePresenter() { return new RateMePresenter(); }
    }

    interface View extends AbstractView {
        /**
         * Builds the graph for frag and returns the presenter, so the caller can use raise and
         * addCloseListener.
         */
        RateMeComponent.Presenter init(Fragment frag);
        void showRateMePopUp();
        void hideRateMePopUp();
        void openPlayStore();
    }

    interface Presenter extends AbstractPresenter {
        void raise();
        void onRated5Stars();
        void onRatedBelow5Stars();
        void onNotNowClicked();
        void onCanceled();
        void onPopUpShown();

        void addCloseListener(CloseListener listener);
    }
}
