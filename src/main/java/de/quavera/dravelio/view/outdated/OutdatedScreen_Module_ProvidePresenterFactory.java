/*
 * Dagger factory that gets the outdated screen's presenter from OutdatedScreen.Module. get calls
 * providePresenter and rejects a null result, while proxyProvidePresenter calls the same method
 * without that check.
 */
package de.quavera.dravelio.view.outdated;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OutdatedScreen_Module_ProvidePresenterFactory implements Factory<OutdatedScreen.Presenter> {
  private final OutdatedScreen.Module module;

  public OutdatedScreen_Module_ProvidePresenterFactory(OutdatedScreen.Module module) {
    this.module = module;
  }

  @Override
  public OutdatedScreen.Presenter get() {  
    // A null result from providePresenter throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OutdatedScreen.Presenter> create(OutdatedScreen.Module module) {  
    return new OutdatedScreen_Module_ProvidePresenterFactory(module);
  }

  /**
   * Returns the module's result directly, so a null passes through unchecked.
   */
  public static OutdatedScreen.Presenter proxyProvidePresenter(OutdatedScreen.Module instance) {  
    return instance.providePresenter();
  }
}
