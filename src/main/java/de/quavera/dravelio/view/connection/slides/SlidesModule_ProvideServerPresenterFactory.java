/*
 * Produces a ConnectionServerSlide.Presenter by calling the held SlidesModule's
 * provideServerPresenter on every get call.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SlidesModule_ProvideServerPresenterFactory implements Factory<ConnectionServerSlide.Presenter> {
  private final SlidesModule module;

  public SlidesModule_ProvideServerPresenterFactory(SlidesModule module) {
    this.module = module;
  }

  @Override
  public ConnectionServerSlide.Presenter get() {
    // A null result throws NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(module.provideServerPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionServerSlide.Presenter> create(SlidesModule module) {
    return new SlidesModule_ProvideServerPresenterFactory(module);
  }

  /**
   * Calls the module directly and skips the null check.
   */
  public static ConnectionServerSlide.Presenter proxyProvideServerPresenter(SlidesModule instance) {
    return instance.provideServerPresenter();
  }
}
