/*
 * Supplies the module's TabStub. get() returns Module.tab() but rejects null, create() wraps a
 * module, and proxyTab calls the module directly.
 */
package de.quavera.dravelio.view.main.host;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.main.TabStub;

public final class TabHostContract_Module_TabFactory implements Factory<TabStub> {
  private final TabHostContract.Module module;

  public TabHostContract_Module_TabFactory(TabHostContract.Module module) {
    this.module = module;
  }

  @Override
  public TabStub get() {
    // If the module was built with a null tab, this throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.tab(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TabStub> create(TabHostContract.Module module) {
    return new TabHostContract_Module_TabFactory(module);
  }

  /** Proxies {@link TabHostContract.Module#tab()}. */
  public static TabStub proxyTab(TabHostContract.Module instance) {
    // Returns whatever the module holds, null included.
    return instance.tab();
  }
}
