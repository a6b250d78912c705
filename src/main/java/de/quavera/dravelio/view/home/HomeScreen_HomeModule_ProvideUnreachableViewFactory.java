/*
 * Dagger factory that supplies the view shown when the service cannot be reached, by delegating to
 * HomeModule.provideUnreachableView().
 */
package de.quavera.dravelio.view.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableComponent;

public final class HomeScreen_HomeModule_ProvideUnreachableViewFactory
        implements Factory<ServiceUnreachableComponent.View> {
  private final HomeScreen.HomeModule module;

  public HomeScreen_HomeModule_ProvideUnreachableViewFactory(HomeScreen.HomeModule module) {
    this.module = module;
  }

  /**
   * Asks the module on each request, so each caller receives a fresh ServiceUnreachableView;
   * should the module return null, a NullPointerException with the message below is thrown
   * instead.
   */
  @Override
  public ServiceUnreachableComponent.View get() {
    return Preconditions.checkNotNull(
        module.provideUnreachableView(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; the module is held and not called until get().
   */
  public static Factory<ServiceUnreachableComponent.View> create(HomeScreen.HomeModule module) {
    return new HomeScreen_HomeModule_ProvideUnreachableViewFactory(module);
  }

  /**
   * Proxies {@link HomeScreen.HomeModule#provideUnreachableView()}.
   */
  public static ServiceUnreachableComponent.View proxyProvideUnreachableView(HomeScreen.HomeModule instance) {
    // Returns the module's result directly, with none of the null checking done in get().
    return instance.provideUnreachableView();
  }
}
