/*
 * Dagger factory that supplies the hotspot screen's Presenter from the HotspotsModule given at
 * creation. get() calls providePresenter on each request and turns a null result into a
 * NullPointerException with the message below. proxyProvidePresenter calls the same module method
 * directly, without that null check.
 */
package de.quavera.dravelio.view.settings.hotspots;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HotspotsScreen_HotspotsModule_ProvidePresenterFactory
    implements Factory<HotspotsScreen.Presenter> {
  private final HotspotsScreen.HotspotsModule module;

  public HotspotsScreen_HotspotsModule_ProvidePresenterFactory(
      HotspotsScreen.HotspotsModule module) {
    this.module = module;
  }

  @Override
  public HotspotsScreen.Presenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HotspotsScreen.Presenter> create(HotspotsScreen.HotspotsModule module) {
    return new HotspotsScreen_HotspotsModule_ProvidePresenterFactory(module);
  }

  /** Proxies {@link HotspotsScreen.HotspotsModule#providePresenter()}. */
  public static HotspotsScreen.Presenter proxyProvidePresenter(
      HotspotsScreen.HotspotsModule instance) {
    return instance.providePresenter();
  }
}
