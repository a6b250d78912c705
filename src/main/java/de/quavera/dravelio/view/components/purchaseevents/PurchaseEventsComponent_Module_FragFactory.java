/*
 * Supplies the module's fragment to the dependency graph and throws when the module returns null;
 * proxyFrag calls the same method without that check.
 */
package de.quavera.dravelio.view.components.purchaseevents;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PurchaseEventsComponent_Module_FragFactory implements Factory<Fragment> {
  private final PurchaseEventsComponent.Module module;

  public PurchaseEventsComponent_Module_FragFactory(PurchaseEventsComponent.Module module) {
    this.module = module;
  }

  /**
   * The check runs on each get, since the module's frag method is called afresh every time.
   */
  @Override
  public Fragment get() {
    return Preconditions.checkNotNull(
        module.frag(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Fragment> create(PurchaseEventsComponent.Module module) {
    return new PurchaseEventsComponent_Module_FragFactory(module);
  }

  /** Proxies {@link PurchaseEventsComponent.Module#frag()}. */
  public static Fragment proxyFrag(PurchaseEventsComponent.Module instance) {
    return instance.frag();
  }
}
