/*
 * Exposes the upgrade module's progress view as a factory, with create() and a direct proxy to the
 * module method.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.progress.ProgressComponent;

public final class Purchase_UpgradeModule_ProvideProgressViewFactory implements Factory<ProgressComponent.View> {
  private final Purchase.UpgradeModule module;

  public Purchase_UpgradeModule_ProvideProgressViewFactory(Purchase.UpgradeModule module) {
    this.module = module;
  }

  @Override
  public ProgressComponent.View get() {
    // Because the module keeps its first progress view, repeated calls through this factory on the
    // same module return that same instance; a null result is rejected with NullPointerException.
    return Preconditions.checkNotNull(module.provideProgressView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProgressComponent.View> create(Purchase.UpgradeModule module) {
    return new Purchase_UpgradeModule_ProvideProgressViewFactory(module);
  }

  /**
   * Proxies {@link Purchase.UpgradeModule#provideProgressView()}.
   */
  public static ProgressComponent.View proxyProvideProgressView(Purchase.UpgradeModule instance) {
    return instance.provideProgressView();
  }
}
