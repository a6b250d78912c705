/*
 * Dagger members injector for ProductsAdapter: it keeps one provider per injected field and, on
 * injectMembers, fetches a value from each and writes it straight into the adapter's
 * package-visible fields. The static inject methods set a single field from a given provider, for
 * callers that fill fields one at a time. Each provider is asked once per injection, so whether
 * adapters share instances depends on how those providers are bound.
 */
package de.quavera.dravelio.view.upgrade;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.PurchaseManager;
import de.quavera.dravelio.helper.ColorHelper;
import de.quavera.dravelio.helper.ProductHelper;
import de.quavera.dravelio.helper.StringHelper;

import javax.inject.Provider;

public final class ProductsAdapter_MembersInjector implements MembersInjector<ProductsAdapter> {
  private final Provider<ColorHelper> mColorHelperProvider;

  private final Provider<StringHelper> mStringHelperProvider;

  private final Provider<InAppPurchaseContract.UpgradeResourceProvider> mUpgradeResourceProvider;

  private final Provider<PurchaseManager> mPurchaseManagerProvider;

  private final Provider<ProductHelper> mProductHelperProvider;

  /**
   * Stores the providers unchanged; none is called here, so construction creates no dependency.
   */
  public ProductsAdapter_MembersInjector(
      Provider<ColorHelper> mColorHelperProvider,
      Provider<StringHelper> mStringHelperProvider,
      Provider<InAppPurchaseContract.UpgradeResourceProvider> mUpgradeResourceProvider,
      Provider<PurchaseManager> mPurchaseManagerProvider,
      Provider<ProductHelper> mProductHelperProvider) {
    this.mColorHelperProvider = mColorHelperProvider;
    this.mStringHelperProvider = mStringHelperProvider;
    this.mUpgradeResourceProvider = mUpgradeResourceProvider;
    this.mPurchaseManagerProvider = mPurchaseManagerProvider;
    this.mProductHelperProvider = mProductHelperProvider;
  }

  /**
   * Static entry point that only forwards the same five providers to the constructor.
   */
  public static MembersInjector<ProductsAdapter> create(
      Provider<ColorHelper> mColorHelperProvider,
      Provider<StringHelper> mStringHelperProvider,
      Provider<InAppPurchaseContract.UpgradeResourceProvider> mUpgradeResourceProvider,
      Provider<PurchaseManager> mPurchaseManagerProvider,
      Provider<ProductHelper> mProductHelperProvider) {
    return new ProductsAdapter_MembersInjector(
        mColorHelperProvider,
        mStringHelperProvider,
        mUpgradeResourceProvider,
        mPurchaseManagerProvider,
        mProductHelperProvider);
  }

  @Override
  public void injectMembers(ProductsAdapter instance) {
    // A null adapter fails at once with NullPointerException, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order; if a provider throws, fields set before it keep their new
    // values and later ones stay unset.
    instance.mColorHelper = mColorHelperProvider.get();
    instance.mStringHelper = mStringHelperProvider.get();
    instance.mUpgradeResourceProvider = mUpgradeResourceProvider.get();
    instance.mPurchaseManager = mPurchaseManagerProvider.get();
    instance.mProductHelper = mProductHelperProvider.get();
  }

  /**
   * Sets just this one field, leaving the other four as they are.
   */
  public static void injectMColorHelper(
      ProductsAdapter instance, Provider<ColorHelper> mColorHelperProvider) {
    instance.mColorHelper = mColorHelperProvider.get();
  }

  public static void injectMStringHelper(
      ProductsAdapter instance, Provider<StringHelper> mStringHelperProvider) {
    instance.mStringHelper = mStringHelperProvider.get();
  }

  public static void injectMUpgradeResourceProvider(
      ProductsAdapter instance, Provider<InAppPurchaseContract.UpgradeResourceProvider> mUpgradeResourceProvider) {
    instance.mUpgradeResourceProvider = mUpgradeResourceProvider.get();
  }

  public static void injectMPurchaseManager(
      ProductsAdapter instance, Provider<PurchaseManager> mPurchaseManagerProvider) {
    instance.mPurchaseManager = mPurchaseManagerProvider.get();
  }

  public static void injectMProductHelper(
      ProductsAdapter instance, Provider<ProductHelper> mProductHelperProvider) {
    instance.mProductHelper = mProductHelperProvider.get();
  }
}
