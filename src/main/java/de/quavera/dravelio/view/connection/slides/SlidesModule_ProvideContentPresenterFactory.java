/*
 * Produces a ConnectionContentSlide.Presenter by calling the held SlidesModule's
 * provideContentPresenter on every get call.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SlidesModule_ProvideContentPresenterFactory implements Factory<ConnectionContentSlide.Presenter> {
  private final SlidesModule module;

  public SlidesModule_ProvideContentPresenterFactory(SlidesModule module) {
    this.module = module;
  }

  @Override
  public ConnectionContentSlide.Presenter get() {
    // A null result throws NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(module.provideContentPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionContentSlide.Presenter> create(SlidesModule module) {
    return new SlidesModule_ProvideContentPresenterFactory(module);
  }

  /**
   * Calls the module directly and skips the null check.
   */
  public static ConnectionContentSlide.Presenter proxyProvideContentPresenter(SlidesModule instance) {
    return instance.provideContentPresenter();
  }
}
