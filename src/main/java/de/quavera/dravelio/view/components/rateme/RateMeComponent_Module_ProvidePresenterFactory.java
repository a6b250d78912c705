/*
 * Exposes the module's providePresenter as a Dagger Factory, so a presenter is created only when
 * get() is called. The static proxy calls the module directly and skips the null check.
 */
package de.quavera.dravelio.view.components.rateme;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RateMeComponent_Module_ProvidePresenterFactory implements Factory<RateMeComponent.Presenter> {
  private final RateMeComponent.Module module;

  public RateMeComponent_Module_ProvidePresenterFactory(RateMeComponent.Module module) {
    this.module = module;
  }

  @Override
  public RateMeComponent.Presenter get() {
    // A null from providePresenter fails here with a NullPointerException carrying this message,
    // instead of reaching the injected field.
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RateMeComponent.Presenter> create(RateMeComponent.Module module) {
    return new RateMeComponent_Module_ProvidePresenterFactory(module);
  }

  /** Proxies {@link RateMeComponent.Module#providePresenter()}. */
  public static RateMeComponent.Presenter proxyProvidePresenter(RateMeComponent.Module instance) {
    return instance.providePresenter();
  }
}
