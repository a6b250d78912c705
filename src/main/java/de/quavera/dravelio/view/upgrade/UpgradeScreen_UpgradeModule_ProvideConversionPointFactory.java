/*
 * Supplies the ConversionSource from UpgradeScreen.UpgradeModule.provideConversionPoint. Unlike
 * the other module factories shown, it performs no null check, so a null value passes through to
 * whatever is injected.
 */
package de.quavera.dravelio.view.upgrade;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

import de.quavera.dravelio.tracking.ConversionSource;

public final class UpgradeScreen_UpgradeModule_ProvideConversionPointFactory implements Factory<ConversionSource> {
  private final UpgradeScreen.UpgradeModule module;

  public UpgradeScreen_UpgradeModule_ProvideConversionPointFactory(
      UpgradeScreen.UpgradeModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public ConversionSource get() {
    return provideInstance(module);
  }

  @Nullable
  public static ConversionSource provideInstance(UpgradeScreen.UpgradeModule module) {
    return proxyProvideConversionPoint(module);
  }

  public static UpgradeScreen_UpgradeModule_ProvideConversionPointFactory create(
      UpgradeScreen.UpgradeModule module) {
    return new UpgradeScreen_UpgradeModule_ProvideConversionPointFactory(module);
  }

  @Nullable
  public static ConversionSource proxyProvideConversionPoint(UpgradeScreen.UpgradeModule instance) {
    // The module's value is returned as it is, matching the @Nullable on the provider methods.
    return instance.provideConversionPoint();
  }
}
