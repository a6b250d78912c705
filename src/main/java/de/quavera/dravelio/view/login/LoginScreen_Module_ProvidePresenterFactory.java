/*
 * Supplies a LoginScreen.Presenter on request by calling LoginScreen.Module.providePresenter, so
 * each get yields a new LoginPresenter. A null result is turned into a NullPointerException.
 */
package de.quavera.dravelio.view.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginScreen_Module_ProvidePresenterFactory implements Factory<LoginScreen.Presenter> {
  private final LoginScreen.Module module;

  public LoginScreen_Module_ProvidePresenterFactory(LoginScreen.Module module) {
    this.module = module;
  }

  @Override
  public LoginScreen.Presenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginScreen.Presenter> create(LoginScreen.Module module) {
    return new LoginScreen_Module_ProvidePresenterFactory(module);
  }

  /**
   * Direct call to the module that bypasses the null check in get.
   */
  public static LoginScreen.Presenter proxyProvidePresenter(LoginScreen.Module instance) {
    return instance.providePresenter();
  }
}
