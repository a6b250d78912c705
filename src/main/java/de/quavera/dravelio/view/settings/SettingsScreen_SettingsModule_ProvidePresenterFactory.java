/*
 * Wraps SettingsModule.providePresenter as a Dagger Factory. Every get() returns a new
 * SettingsPresenter whose injected fields are still unset, and throws if the module returns null.
 * The static proxy calls the module directly without the null check.
 */
package de.quavera.dravelio.view.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.settings.SettingsScreen.Presenter;
import de.quavera.dravelio.view.settings.SettingsScreen.SettingsModule;

public final class SettingsScreen_SettingsModule_ProvidePresenterFactory
    implements Factory<Presenter> {
  private final SettingsModule module;

  public SettingsScreen_SettingsModule_ProvidePresenterFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public Presenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Presenter> create(SettingsModule module) {
    return new SettingsScreen_SettingsModule_ProvidePresenterFactory(module);
  }

  /** Proxies {@link SettingsModule#providePresenter()}. */
  public static Presenter proxyProvidePresenter(SettingsModule instance) {
    return instance.providePresenter();
  }
}
