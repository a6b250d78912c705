/*
 * Dagger factory for the privacy presenter. Each get call passes through provideInstance to
 * WelcomeModule.providePresenter, so every request yields a new PrivacyPresenter with no caching.
 * The null check turns a null result from the module into an error.
 */
package de.quavera.dravelio.view.privacy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PrivacyScreen_WelcomeModule_ProvidePresenterFactory
		implements Factory<PrivacyScreen.Presenter> {
	private final PrivacyScreen.WelcomeModule module;

	public PrivacyScreen_WelcomeModule_ProvidePresenterFactory(PrivacyScreen.WelcomeModule module) {
		this.module = module;
	}

	@Override
	public PrivacyScreen.Presenter get() {
		return provideInstance(module);
	}

	public static PrivacyScreen.Presenter provideInstance(PrivacyScreen.WelcomeModule module) {
		return proxyProvidePresenter(module);
	}

	public static PrivacyScreen_WelcomeModule_ProvidePresenterFactory create(
			PrivacyScreen.WelcomeModule module) {
		return new PrivacyScreen_WelcomeModule_ProvidePresenterFactory(module);
	}

	public static PrivacyScreen.Presenter proxyProvidePresenter(
			PrivacyScreen.WelcomeModule instance) {
		// Throws NullPointerException with this message if the module returns null.
		return Preconditions.checkNotNull(
				instance.providePresenter(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
