/*
 * Supplies TabProvider instances from a given Module. get() delegates to Module.provider() and
 * rejects null, create() builds a factory around a module, and proxyProvider calls the module
 * directly.
 */
package de.quavera.dravelio.view.main.host;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TabHostContract_Module_ProviderFactory implements Factory<TabProvider> {
  private final TabHostContract.Module module;

  public TabHostContract_Module_ProviderFactory(TabHostContract.Module module) {
    this.module = module;
  }

  @Override
  public TabProvider get() {
    // A null result fails here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TabProvider> create(TabHostContract.Module module) {
    return new TabHostContract_Module_ProviderFactory(module);
  }

  /** Proxies {@link TabHostContract.Module#provider()}. */
  public static TabProvider proxyProvider(TabHostContract.Module instance) {
    // No null check, unlike get().
    return instance.provider();
  }
}
