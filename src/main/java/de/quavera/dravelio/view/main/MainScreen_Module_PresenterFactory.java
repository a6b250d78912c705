/*
 * Dagger factory for MainScreen.Presenter: get() and proxyPresenter both call the module's
 * presenter(), which builds a new MainPresenter each time.
 */
package de.quavera.dravelio.view.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainScreen_Module_PresenterFactory implements Factory<MainScreen.Presenter> {
  private final MainScreen.Module module;

  public MainScreen_Module_PresenterFactory(MainScreen.Module module) {
    this.module = module;
  }

  @Override
  public MainScreen.Presenter get() {
    // Only get checks the result: a null from presenter() makes it throw a NullPointerException
    // with this message, while proxyPresenter returns the value unchecked.
    return Preconditions.checkNotNull(
        module.presenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainScreen.Presenter> create(MainScreen.Module module) {
    return new MainScreen_Module_PresenterFactory(module);
  }

  /** Proxies {@link MainScreen.Module#presenter()}. */
  public static MainScreen.Presenter proxyPresenter(MainScreen.Module instance) {
    return instance.presenter();
  }
}
