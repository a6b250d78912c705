/*
 * Supplies presenters from a given Module. get() delegates to Module.presenter() and rejects a
 * null result, create() wraps a module in a new factory, and proxyPresenter calls the module
 * method directly.
 */
package de.quavera.dravelio.view.main.host;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TabHostContract_Module_PresenterFactory
    implements Factory<TabHostContract.Presenter> {
  private final TabHostContract.Module module;

  public TabHostContract_Module_PresenterFactory(TabHostContract.Module module) {
    this.module = module;
  }

  @Override
  public TabHostContract.Presenter get() {
    // A null from the module fails here with a NullPointerException carrying this message, not
    // later where the value is used.
    return Preconditions.checkNotNull(
        module.presenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TabHostContract.Presenter> create(TabHostContract.Module module) {
    return new TabHostContract_Module_PresenterFactory(module);
  }

  /** Proxies {@link TabHostContract.Module#presenter()}. */
  public static TabHostContract.Presenter proxyPresenter(TabHostContract.Module instance) {
    // Unlike get(), this applies no null check.
    return instance.presenter();
  }
}
