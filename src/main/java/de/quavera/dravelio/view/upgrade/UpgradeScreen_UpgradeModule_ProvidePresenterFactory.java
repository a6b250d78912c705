/*
 * Supplies UpgradeScreen.Presenter to Dagger by calling providePresenter on the held module at
 * each get, turning a null result into an exception.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpgradeScreen_UpgradeModule_ProvidePresenterFactory implements Factory<UpgradeScreen.Presenter> {
  private final UpgradeScreen.UpgradeModule module;

  public UpgradeScreen_UpgradeModule_ProvidePresenterFactory(UpgradeScreen.UpgradeModule module) {
    this.module = module;
  }

  @Override
  public UpgradeScreen.Presenter get() {
    return provideInstance(module);
  }

  public static UpgradeScreen.Presenter provideInstance(UpgradeScreen.UpgradeModule module) {
    return proxyProvidePresenter(module);
  }

  public static UpgradeScreen_UpgradeModule_ProvidePresenterFactory create(
      UpgradeScreen.UpgradeModule module) {
    return new UpgradeScreen_UpgradeModule_ProvidePresenterFactory(module);
  }

  public static UpgradeScreen.Presenter proxyProvidePresenter(UpgradeScreen.UpgradeModule instance) {
    // Throws NullPointerException with this message when providePresenter returns null, since the
    // provider is not marked nullable.
    return Preconditions.checkNotNull(instance.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
