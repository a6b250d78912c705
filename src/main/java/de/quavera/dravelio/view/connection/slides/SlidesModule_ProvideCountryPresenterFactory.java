/*
 * Produces a ConnectionCountrySlide.Presenter by calling the held SlidesModule's
 * provideCountryPresenter on every get call.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SlidesModule_ProvideCountryPresenterFactory implements Factory<ConnectionCountrySlide.Presenter> {
  private final SlidesModule module;

  public SlidesModule_ProvideCountryPresenterFactory(SlidesModule module) {
    this.module = module;
  }

  @Override
  public ConnectionCountrySlide.Presenter get() {
    // A null result throws NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(module.provideCountryPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionCountrySlide.Presenter> create(SlidesModule module) {
    return new SlidesModule_ProvideCountryPresenterFactory(module);
  }

  /**
   * Calls the module directly and skips the null check.
   */
  public static ConnectionCountrySlide.Presenter proxyProvideCountryPresenter(SlidesModule instance) {
    return instance.provideCountryPresenter();
  }
}
