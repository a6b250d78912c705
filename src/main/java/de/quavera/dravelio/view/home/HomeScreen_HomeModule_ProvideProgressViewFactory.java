/*
 * Dagger factory that supplies the progress component view by delegating to
 * HomeModule.provideProgressView().
 */
package de.quavera.dravelio.view.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.progress.ProgressComponent;

public final class HomeScreen_HomeModule_ProvideProgressViewFactory
    implements Factory<ProgressComponent.View> {
  private final HomeScreen.HomeModule module;

  public HomeScreen_HomeModule_ProvideProgressViewFactory(HomeScreen.HomeModule module) {
    this.module = module;
  }

  /**
   * Each call asks the module again, so with the module as written every request yields a new
   * ProgressView; a null result throws a NullPointerException with the message below.
   */
  @Override
  public ProgressComponent.View get() {
    return Preconditions.checkNotNull(
        module.provideProgressView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only wraps the given module; nothing is called on it until get() runs.
   */
  public static Factory<ProgressComponent.View> create(HomeScreen.HomeModule module) {
    return new HomeScreen_HomeModule_ProvideProgressViewFactory(module);
  }

  /**
   * Proxies {@link HomeScreen.HomeModule#provideProgressView()}.
   */
  public static ProgressComponent.View proxyProvideProgressView(HomeScreen.HomeModule instance) {
    // Returns the module's result as is, without the null check that get() applies.
    return instance.provideProgressView();
  }
}
