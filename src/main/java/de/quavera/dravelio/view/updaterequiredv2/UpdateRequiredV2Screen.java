/*
 * Groups the view and presenter contracts of the update-required screen with the Dagger
 * subcomponent and module that wire them. The fragment injects itself and its presenter through
 * SubComponent, and Module supplies the presenter.
 */
package de.quavera.dravelio.view.updaterequiredv2;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface UpdateRequiredV2Screen {

	interface View extends AbstractView {
		void openPlayStore();
	}

	interface Presenter extends AbstractPresenter {
		void onClickOpenPlayStore();
	}

	@Subcomponent(modules = Module.class)
	interface SubComponent {
		/**
		 * Both inject methods are used by the fragment, first for itself and then for the
		 * presenter it received.
		 */
		void inject(UpdateRequiredV2Fragment fragment);
		void inject(UpdateRequiredV2Presenter presenter);
	}

	@dagger.Module
	class Module {
		@Provides
		Presenter providePresenter() {
			return new UpdateRequiredV2Presenter();
		}
	}
}
