/*
 * Supplies ActionBarComponent.View to the Dagger graph by calling provideActionBarView on the held
 * UpgradeScreen.UpgradeModule. The module is called on every get, with no caching, and a null
 * result is rejected.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;

public final class UpgradeScreen_UpgradeModule_ProvideActionBarViewFactory implements Factory<ActionBarComponent.View> {
  private final UpgradeScreen.UpgradeModule module;

  public UpgradeScreen_UpgradeModule_ProvideActionBarViewFactory(UpgradeScreen.UpgradeModule module) {
    this.module = module;
  }

  @Override
  public ActionBarComponent.View get() {
    return provideInstance(module);
  }

  public static ActionBarComponent.View provideInstance(UpgradeScreen.UpgradeModule module) {
    return proxyProvideActionBarView(module);
  }

  public static UpgradeScreen_UpgradeModule_ProvideActionBarViewFactory create(
      UpgradeScreen.UpgradeModule module) {
    return new UpgradeScreen_UpgradeModule_ProvideActionBarViewFactory(module);
  }

  public static ActionBarComponent.View proxyProvideActionBarView(
      UpgradeScreen.UpgradeModule instance) {
    // Throws NullPointerException with this message if the module returns null, since the provider
    // is not marked nullable.
    return Preconditions.checkNotNull(instance.provideActionBarView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
