/*
 * Builds the feature-statistics ResourceProvider. On each get call it takes a Context from the
 * injected context provider and passes it to SlidesModule.provideProvider.
 */
package de.quavera.dravelio.view.connection.slides;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SlidesModule_ProvideProviderFactory implements Factory<FeatureStatisticSlidePresenter.ResourceProvider> {
  private final SlidesModule module;

  private final Provider<Context> contextProvider;

  public SlidesModule_ProvideProviderFactory(SlidesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FeatureStatisticSlidePresenter.ResourceProvider get() {
    // The Context is fetched first and then handed to the module. A null result from the module
    // throws NullPointerException instead of being returned.
    return Preconditions.checkNotNull(module.provideProvider(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeatureStatisticSlidePresenter.ResourceProvider> create(SlidesModule module, Provider<Context> contextProvider) {
    return new SlidesModule_ProvideProviderFactory(module, contextProvider);
  }

  /**
   * Takes the Context as an argument and returns the module's result without the null check.
   */
  public static FeatureStatisticSlidePresenter.ResourceProvider proxyProvideProvider(SlidesModule instance, Context context) {
    return instance.provideProvider(context);
  }
}
