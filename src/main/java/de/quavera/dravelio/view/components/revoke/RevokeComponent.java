/*
 * Declares the Dagger wiring and contracts for the re-authentication prompt. The module hands the
 * host fragment and a new RevokePresenter to a subcomponent, and that subcomponent injects both
 * RevokePresenter and RevokeView. The view's init builds the subcomponent, and the presenter then
 * drives the view through the display and hide calls.
 */
package de.quavera.dravelio.view.components.revoke;

import androidx.fragment.app.Fragment;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.CloseListener;

public interface RevokeComponent {

    @dagger.Module
    class Module {
        private final Fragment mFrag;

        public Module(Fragment frag) {
            mFrag = frag;
        }

        @Provides
        Fragment provideFragment() {
            return mFrag;
        }

        /**
         * Not scoped, so every injection that asks for a Presenter gets its own new
         * RevokePresenter.
         */
        @Provides Presenter providePresenter() {
            return new RevokePresenter();
        }
    }

    @Subcomponent(modules = Module.class)
    interface SubComponent {
        void inject(RevokePresenter presenter);
        void inject(RevokeView view);
    }

    interface Presenter extends AbstractPresenter {
        void addCloseListener(CloseListener listener);
        void onRevoked();
        void onRevokeConfirmed();
        void onRevokeCanceled();
    }

    interface View extends AbstractView {
        Presenter init(Fragment stub);
        void displayUserRevokedMessage();
        void hideUserRevokedMessage();
    }
}
