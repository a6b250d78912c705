/*
 * Supplies a RevokeComponent.View on request by delegating to LaunchModule.provideRevokeView. Each
 * get call yields whatever that method returns, which is a new RevokeView every time.
 */
package de.quavera.dravelio.view.launch;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.revoke.RevokeComponent;

public final class LaunchScreen_LaunchModule_ProvideRevokeViewFactory implements Factory<RevokeComponent.View> {
  private final LaunchScreen.LaunchModule module;

  public LaunchScreen_LaunchModule_ProvideRevokeViewFactory(LaunchScreen.LaunchModule module) {
    this.module = module;
  }

  @Override
  public RevokeComponent.View get() {
    // A null result becomes a NullPointerException with the message below, not a null dependency.
    return Preconditions.checkNotNull(
        module.provideRevokeView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RevokeComponent.View> create(LaunchScreen.LaunchModule module) {
    return new LaunchScreen_LaunchModule_ProvideRevokeViewFactory(module);
  }

  /**
   * Direct call to the module that skips the null check done in get.
   */
  public static RevokeComponent.View proxyProvideRevokeView(LaunchScreen.LaunchModule instance) {
    return instance.provideRevokeView();
  }
}
