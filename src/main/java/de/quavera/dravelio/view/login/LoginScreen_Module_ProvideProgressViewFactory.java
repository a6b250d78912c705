/*
 * Supplies a ProgressComponent.View on request by calling LoginScreen.Module.provideProgressView.
 * Each get returns a new ProgressView, and a null result is turned into a NullPointerException.
 */
package de.quavera.dravelio.view.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.progress.ProgressComponent;

public final class LoginScreen_Module_ProvideProgressViewFactory implements Factory<ProgressComponent.View> {
  private final LoginScreen.Module module;

  public LoginScreen_Module_ProvideProgressViewFactory(LoginScreen.Module module) {
    this.module = module;
  }

  @Override
  public ProgressComponent.View get() {
    return Preconditions.checkNotNull(
        module.provideProgressView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProgressComponent.View> create(LoginScreen.Module module) {
    return new LoginScreen_Module_ProvideProgressViewFactory(module);
  }

  /**
   * Calls the module directly; unlike get, it performs no null check.
   */
  public static ProgressComponent.View proxyProvideProgressView(LoginScreen.Module instance) {
    return instance.provideProgressView();
  }
}
