/*
 * Produces a ConnectionFeaturesActiveSlide.Presenter by calling the held SlidesModule's
 * provideActiveFeaturesPresenter each time get is called.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SlidesModule_ProvideActiveFeaturesPresenterFactory implements Factory<ConnectionFeaturesActiveSlide.Presenter> {
  private final SlidesModule module;

  public SlidesModule_ProvideActiveFeaturesPresenterFactory(SlidesModule module) {
    this.module = module;
  }

  @Override
  public ConnectionFeaturesActiveSlide.Presenter get() {
    // A null result is turned into a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(module.provideActiveFeaturesPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionFeaturesActiveSlide.Presenter> create(SlidesModule module) {
    return new SlidesModule_ProvideActiveFeaturesPresenterFactory(module);
  }

  /**
   * Calls the module directly and skips the null check that get applies.
   */
  public static ConnectionFeaturesActiveSlide.Presenter proxyProvideActiveFeaturesPresenter(SlidesModule instance) {
    return instance.provideActiveFeaturesPresenter();
  }
}
