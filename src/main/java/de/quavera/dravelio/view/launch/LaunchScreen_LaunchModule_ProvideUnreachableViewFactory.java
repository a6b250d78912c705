/*
 * Supplies a ServiceUnreachableComponent.View on request by delegating to
 * LaunchModule.provideUnreachableView. Each get call therefore produces a new
 * ServiceUnreachableView.
 */
package de.quavera.dravelio.view.launch;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableComponent;

public final class LaunchScreen_LaunchModule_ProvideUnreachableViewFactory implements Factory<ServiceUnreachableComponent.View> {
  private final LaunchScreen.LaunchModule module;

  public LaunchScreen_LaunchModule_ProvideUnreachableViewFactory(LaunchScreen.LaunchModule module) {
    this.module = module;
  }

  @Override
  public ServiceUnreachableComponent.View get() {
    // Rejects a null result from the module with a NullPointerException, so consumers never
    // receive null.
    return Preconditions.checkNotNull(
        module.provideUnreachableView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory that wraps the given module in a new instance.
   */
  public static Factory<ServiceUnreachableComponent.View> create(LaunchScreen.LaunchModule module) {
    return new LaunchScreen_LaunchModule_ProvideUnreachableViewFactory(module);
  }

  /**
   * Calls the module directly, with no null check.
   */
  public static ServiceUnreachableComponent.View proxyProvideUnreachableView(LaunchScreen.LaunchModule instance) {
    return instance.provideUnreachableView();
  }
}
