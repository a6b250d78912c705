/*
 * Produces a ConnectionFeaturesStatisticsSlide.Presenter by calling the held SlidesModule's
 * provideFeaturesStatisticsPresenter each time get is called.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SlidesModule_ProvideFeaturesStatisticsPresenterFactory implements Factory<ConnectionFeaturesStatisticsSlide.Presenter> {
  private final SlidesModule module;

  public SlidesModule_ProvideFeaturesStatisticsPresenterFactory(SlidesModule module) {
    this.module = module;
  }

  @Override
  public ConnectionFeaturesStatisticsSlide.Presenter get() {
    // A null result is turned into a NullPointerException with this message instead of being
    // returned to the caller.
    return Preconditions.checkNotNull(module.provideFeaturesStatisticsPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionFeaturesStatisticsSlide.Presenter> create(SlidesModule module) {
    return new SlidesModule_ProvideFeaturesStatisticsPresenterFactory(module);
  }

  /**
   * Calls the module directly and skips the null check that get applies.
   */
  public static ConnectionFeaturesStatisticsSlide.Presenter proxyProvideFeaturesStatisticsPresenter(SlidesModule instance) {
    return instance.provideFeaturesStatisticsPresenter();
  }
}
