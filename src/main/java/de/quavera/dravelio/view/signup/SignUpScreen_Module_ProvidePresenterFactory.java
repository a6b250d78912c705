/*
 * Wraps SignUpScreen.Module as a Dagger Factory: each get() calls providePresenter and rejects a
 * null result with the given message. proxyProvidePresenter calls the module directly, without
 * that null check.
 */
package de.quavera.dravelio.view.signup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignUpScreen_Module_ProvidePresenterFactory
    implements Factory<SignUpScreen.Presenter> {
  private final SignUpScreen.Module module;

  public SignUpScreen_Module_ProvidePresenterFactory(SignUpScreen.Module module) {
    this.module = module;
  }

  @Override
  public SignUpScreen.Presenter get() {
    // checkNotNull throws NullPointerException with this message if providePresenter returns null.
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SignUpScreen.Presenter> create(SignUpScreen.Module module) {
    return new SignUpScreen_Module_ProvidePresenterFactory(module);
  }

  /** Proxies {@link SignUpScreen.Module#providePresenter()}. */
  public static SignUpScreen.Presenter proxyProvidePresenter(SignUpScreen.Module instance) {
    return instance.providePresenter();
  }
}
