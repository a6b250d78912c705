/*
 * Dagger factory that supplies the revoke component view by delegating to
 * HomeModule.provideRevokeView().
 */
package de.quavera.dravelio.view.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.revoke.RevokeComponent;

public final class HomeScreen_HomeModule_ProvideRevokeViewFactory
    implements Factory<RevokeComponent.View> {
  private final HomeScreen.HomeModule module;

  public HomeScreen_HomeModule_ProvideRevokeViewFactory(HomeScreen.HomeModule module) {
    this.module = module;
  }

  @Override
  public RevokeComponent.View get() {
    return Preconditions.checkNotNull(
        module.provideRevokeView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor; the module is stored and not used until get().
   */
  public static Factory<RevokeComponent.View> create(HomeScreen.HomeModule module) {
    return new HomeScreen_HomeModule_ProvideRevokeViewFactory(module);
  }

  /** Proxies {@link HomeScreen.HomeModule#provideRevokeView()}. */
  public static RevokeComponent.View proxyProvideRevokeView(HomeScreen.HomeModule instance) {
    // Skips the null check that get() performs and returns whatever the module gives back.
    return instance.provideRevokeView();
  }
}
