/*
 * Supplies ProgressComponent.View by delegating to the held UpgradeScreen.UpgradeModule's
 * provideProgressView on every get, rejecting a null result.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.progress.ProgressComponent;

public final class UpgradeScreen_UpgradeModule_ProvideProgressViewFactory implements Factory<ProgressComponent.View> {
  private final UpgradeScreen.UpgradeModule module;

  public UpgradeScreen_UpgradeModule_ProvideProgressViewFactory(UpgradeScreen.UpgradeModule module) {
    this.module = module;
  }

  @Override
  public ProgressComponent.View get() {
    return provideInstance(module);
  }

  public static ProgressComponent.View provideInstance(UpgradeScreen.UpgradeModule module) {
    return proxyProvideProgressView(module);
  }

  public static UpgradeScreen_UpgradeModule_ProvideProgressViewFactory create(
      UpgradeScreen.UpgradeModule module) {
    // Equivalent to the public constructor; create only wraps new, and no instance is shared
    // between calls.
    return new UpgradeScreen_UpgradeModule_ProvideProgressViewFactory(module);
  }

  public static ProgressComponent.View proxyProvideProgressView(UpgradeScreen.UpgradeModule instance) {
    // A null from provideProgressView becomes a NullPointerException carrying this message, so the
    // failure shows up at the factory rather than later where the view is used.
    return Preconditions.checkNotNull(instance.provideProgressView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
