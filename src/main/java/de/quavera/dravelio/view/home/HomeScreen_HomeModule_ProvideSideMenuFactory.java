/*
 * Dagger factory that supplies the side menu view by delegating to HomeModule.provideSideMenu().
 */
package de.quavera.dravelio.view.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.sidemenu.SideMenuComponent;

public final class HomeScreen_HomeModule_ProvideSideMenuFactory
    implements Factory<SideMenuComponent.View> {
  private final HomeScreen.HomeModule module;

  public HomeScreen_HomeModule_ProvideSideMenuFactory(HomeScreen.HomeModule module) {
    this.module = module;
  }

  /**
   * Every request calls the module anew, so each caller gets its own SideMenuView; a null result
   * throws a NullPointerException with the message below.
   */
  @Override
  public SideMenuComponent.View get() {
    return Preconditions.checkNotNull(
        module.provideSideMenu(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; the module is kept and first used in get().
   */
  public static Factory<SideMenuComponent.View> create(HomeScreen.HomeModule module) {
    return new HomeScreen_HomeModule_ProvideSideMenuFactory(module);
  }

  /** Proxies {@link HomeScreen.HomeModule#provideSideMenu()}. */
  public static SideMenuComponent.View proxyProvideSideMenu(HomeScreen.HomeModule instance) {
    // Calls the module directly and, unlike get(), applies no null check to the result.
    return instance.provideSideMenu();
  }
}
