/*
 * Contract for a blocking progress display tied to a fragment, together with its wiring. A module
 * wraps that fragment, and a subcomponent injects it into ProgressView. init() must be called
 * before the progress can be shown or hidden, with either the default message or a custom one.
 */
package de.quavera.dravelio.view.components.progress;

import androidx.fragment.app.Fragment;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractView;

public interface ProgressComponent {
    interface View extends AbstractView {
        void init(Fragment fragment);
        void showBlockingProgress();
        void showBlockingProgress(String message);
        void hideBlockingProgress();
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
    }

    @Subcomponent(modules = Module.class)
    interface SubComponent {
        void inject(ProgressView progressView);
    }
}
