/*
 * Supplies an ActionBarComponent.View on request by calling
 * LoginScreen.Module.provideActionBarView. Each get returns a new ActionBarView. A null result is
 * turned into a NullPointerException.
 */
package de.quavera.dravelio.view.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;

public final class LoginScreen_Module_ProvideActionBarViewFactory implements Factory<ActionBarComponent.View> {
  private final LoginScreen.Module module;

  public LoginScreen_Module_ProvideActionBarViewFactory(LoginScreen.Module module) {
    this.module = module;
  }

  @Override
  public ActionBarComponent.View get() {
    return Preconditions.checkNotNull(
        module.provideActionBarView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActionBarComponent.View> create(LoginScreen.Module module) {
    return new LoginScreen_Module_ProvideActionBarViewFactory(module);
  }

  /**
   * Calls the module directly and does not apply the null check done in get.
   */
  public static ActionBarComponent.View proxyProvideActionBarView(LoginScreen.Module instance) {
    return instance.provideActionBarView();
  }
}
