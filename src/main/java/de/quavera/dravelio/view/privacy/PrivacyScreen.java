/*
 * Contract for the privacy screen. View offers two ways to close, and Presenter handles agree and
 * opt-out clicks. WelcomeModule builds a new PrivacyPresenter for each request, and
 * PrivacySubComponent injects both the fragment and the presenter.
 */
package de.quavera.dravelio.view.privacy;

import dagger.Provides;
import dagger.Subcomponent;

import de.quavera.dravelio.view.base.AbstractPresenter;
import de.quavera.dravelio.view.base.AbstractView;

public interface PrivacyScreen {

	interface View extends AbstractView {

		void closeOK();

		void closeCanceled();
	}

	interface Presenter extends AbstractPresenter {

		void onClickAgree();

		void onClickOptOut();
	}

	@dagger.Module
	class WelcomeModule {
		@Provides
		Presenter providePresenter() {
			return new PrivacyPresenter();
		}

	}

	@Subcomponent(modules = WelcomeModule.class)
	interface PrivacySubComponent {
		void inject(PrivacyFragment fragment);
		void inject(PrivacyPresenter presenter);
	}

}
