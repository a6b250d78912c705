/*
 * Dagger factory that supplies the home screen presenter by delegating to
 * HomeModule.providePresenter().
 */
package de.quavera.dravelio.view.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeScreen_HomeModule_ProvidePresenterFactory
    implements Factory<HomeScreen.Presenter> {
  private final HomeScreen.HomeModule module;

  public HomeScreen_HomeModule_ProvidePresenterFactory(HomeScreen.HomeModule module) {
    this.module = module;
  }

  @Override
  public HomeScreen.Presenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomeScreen.Presenter> create(HomeScreen.HomeModule module) {
    return new HomeScreen_HomeModule_ProvidePresenterFactory(module);
  }

  /** Proxies {@link HomeScreen.HomeModule#providePresenter()}. */
  public static HomeScreen.Presenter proxyProvidePresenter(HomeScreen.HomeModule instance) {
    // Unlike get(), this path returns the module's result without any null check.
    return instance.providePresenter();
  }
}
