/*
 * Supplies the screen's presenter by delegating to the module's providePresenter method. get,
 * provideInstance and proxyProvidePresenter form a straight chain into that method, with no
 * caching at this level. A null result is rejected with a NullPointerException that carries the
 * given message.
 */
package de.quavera.dravelio.view.recover_change_password;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecoverChangePasswordScreen_Module_ProvidePresenterFactory implements Factory<RecoverChangePasswordScreen.Presenter> {
  private final RecoverChangePasswordScreen.Module module;

  public RecoverChangePasswordScreen_Module_ProvidePresenterFactory(
      RecoverChangePasswordScreen.Module module) {
    this.module = module;
  }

  @Override
  public RecoverChangePasswordScreen.Presenter get() {
    // Each call asks the module again. Whether callers share one presenter depends on
    // providePresenter.
    return provideInstance(module);
  }

  public static RecoverChangePasswordScreen.Presenter provideInstance(
      RecoverChangePasswordScreen.Module module) {
    return proxyProvidePresenter(module);
  }

  public static RecoverChangePasswordScreen_Module_ProvidePresenterFactory create(
      RecoverChangePasswordScreen.Module module) {
    return new RecoverChangePasswordScreen_Module_ProvidePresenterFactory(module);
  }

  public static RecoverChangePasswordScreen.Presenter proxyProvidePresenter(
      RecoverChangePasswordScreen.Module module) {
    // Turns a null from the module into an immediate NullPointerException here, rather than a
    // failure later at the injection site.
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
