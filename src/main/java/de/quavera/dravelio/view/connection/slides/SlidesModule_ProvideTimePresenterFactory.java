/*
 * Produces a ConnectionTimeSlide.Presenter by calling the held SlidesModule's provideTimePresenter
 * on every get call.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SlidesModule_ProvideTimePresenterFactory implements Factory<ConnectionTimeSlide.Presenter> {
  private final SlidesModule module;

  public SlidesModule_ProvideTimePresenterFactory(SlidesModule module) {
    this.module = module;
  }

  @Override
  public ConnectionTimeSlide.Presenter get() {
    // A null result throws NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(module.provideTimePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionTimeSlide.Presenter> create(SlidesModule module) {
    return new SlidesModule_ProvideTimePresenterFactory(module);
  }

  /**
   * Calls the module directly and skips the null check.
   */
  public static ConnectionTimeSlide.Presenter proxyProvideTimePresenter(SlidesModule instance) {
    return instance.provideTimePresenter();
  }
}
