/*
 * Groups the wiring and the contracts for an alert telling the user a service cannot be reached.
 * The module keeps the fragment it was built with and hands out a new presenter on each request.
 * The subcomponent fills the fields of both the view and the presenter, and the View and Presenter
 * interfaces define the calls that pass between them.
 */
package de.quavera.dravelio.view.components.unreachable;

import androidx.fragment.app.Fragment;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.components.CloseListener;

public interface ServiceUnreachableComponent {

    @Subcomponent(modules = Module.class)
    interface SubComponent {
        void inject(ServiceUnreachablePresenter presenter);
        void inject(ServiceUnreachableView view);
    }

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

        @Provides
        Presenter providePresenter() {
            return new ServiceUnreachablePresenter();
        }
    }

    interface View extends AbstractView {
        /**
         * ServiceUnreachableView builds the subcomponent from the fragment's application here,
         * injects itself and the presenter, hooks the fragment's lifecycle and returns the
         * presenter.
         */
        Presenter init(Fragment frag);
        void displayServiceUnreachableMessage();
        void hideServiceUnreachableMessage();
    }

    interface Presenter extends AbstractPresenter {
        void addCloseListener(CloseListener listener);
        void onServiceUnreachable();
        void onServiceUnreachableConfirmed();
        void onServiceUnreachableCanceled();
    }

}
