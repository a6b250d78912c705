/*
 * Supplies the screen's presenter by delegating to the module's providePresenter. get() rejects a
 * null result with a NullPointerException, while proxyProvidePresenter calls the module directly
 * without that check.
 */
package de.quavera.dravelio.view.confirmaccount;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfirmAccountScreen_Module_ProvidePresenterFactory
    implements Factory<ConfirmAccountScreen.Presenter> {
  private final ConfirmAccountScreen.Module module;

  public ConfirmAccountScreen_Module_ProvidePresenterFactory(ConfirmAccountScreen.Module module) {
    this.module = module;
  }

  @Override
  public ConfirmAccountScreen.Presenter get() {
    // The module is called again on each get(), so every call returns a new presenter.
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConfirmAccountScreen.Presenter> create(ConfirmAccountScreen.Module module) {
    return new ConfirmAccountScreen_Module_ProvidePresenterFactory(module);
  }

  /** Proxies {@link ConfirmAccountScreen.Module#providePresenter()}. */
  public static ConfirmAccountScreen.Presenter proxyProvidePresenter(
      ConfirmAccountScreen.Module instance) {
    return instance.providePresenter();
  }
}
