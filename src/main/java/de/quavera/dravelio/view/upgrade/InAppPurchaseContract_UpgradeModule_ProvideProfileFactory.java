/*
 * Supplies the profile stored in UpgradeModule. The provide method is @Nullable, so get() passes
 * null through unchanged.
 */
package de.quavera.dravelio.view.upgrade;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

import de.quavera.dravelio.model.CgProfile;

public final class InAppPurchaseContract_UpgradeModule_ProvideProfileFactory implements Factory<CgProfile> {
  private final InAppPurchaseContract.UpgradeModule module;

  public InAppPurchaseContract_UpgradeModule_ProvideProfileFactory(InAppPurchaseContract.UpgradeModule module) {  
    this.module = module;
  }

  @Nullable
  @Override
  public CgProfile get() {  
    // There is no checkNotNull here, so a module built without a profile yields null to every
    // consumer.
    return module.provideProfile();
  }

  public static Factory<CgProfile> create(InAppPurchaseContract.UpgradeModule module) {  
    return new InAppPurchaseContract_UpgradeModule_ProvideProfileFactory(module);
  }

  /**
   * Gives the same result as get().
   */
  public static CgProfile proxyProvideProfile(InAppPurchaseContract.UpgradeModule instance) {
    return instance.provideProfile();
  }
}
