/*
 * Fills the seven dependency fields of a PurchaseController from Dagger providers. injectMembers
 * sets them all in one pass, while the static inject methods set a single field from a provider
 * the caller supplies. Providers are held, not their values, so every injection calls get() again
 * and any sharing of objects comes from the bindings. Fields are written directly, so
 * PurchaseController must expose them to this package.
 */
package de.quavera.dravelio.control;

import android.content.Context;

import dravelio.cgapi.CgApiProducts;

import dagger.MembersInjector;

import de.quavera.dravelio.data.PurchaseRepository;
import de.quavera.dravelio.data.UserRepository;
import de.quavera.dravelio.data.UserType;
import de.quavera.dravelio.view.upgrade.Purchase;

import javax.inject.Provider;

public final class PurchaseController_MembersInjector
    implements MembersInjector<PurchaseController> {
  private final Provider<PurchaseRepository> mPurchaseStoreProvider;

  /**
   * The provider is keyed on the parameterized UserRepository<UserType>, so a binding for another
   * type argument would not match this field.
   */
  private final Provider<UserRepository<UserType>> mUserStoreProvider;

  private final Provider<PurchaseController.Listener> mListenerProvider;

  private final Provider<Purchase.Tracker> mTrackerProvider;

  private final Provider<CgApiProducts> mCgProductsProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<UserManager> mUserManagerProvider;

  public PurchaseController_MembersInjector(
      Provider<PurchaseRepository> mPurchaseStoreProvider,
      Provider<UserRepository<UserType>> mUserStoreProvider,
      Provider<PurchaseController.Listener> mListenerProvider,
      Provider<Purchase.Tracker> mTrackerProvider,
      Provider<CgApiProducts> mCgProductsProvider,
      Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider) {
    this.mPurchaseStoreProvider = mPurchaseStoreProvider;
    this.mUserStoreProvider = mUserStoreProvider;
    this.mListenerProvider = mListenerProvider;
    this.mTrackerProvider = mTrackerProvider;
    this.mCgProductsProvider = mCgProductsProvider;
    this.mContextProvider = mContextProvider;
    this.mUserManagerProvider = mUserManagerProvider;
  }

  public static MembersInjector<PurchaseController> create(
      Provider<PurchaseRepository> mPurchaseStoreProvider,
      Provider<UserRepository<UserType>> mUserStoreProvider,
      Provider<PurchaseController.Listener> mListenerProvider,
      Provider<Purchase.Tracker> mTrackerProvider,
      Provider<CgApiProducts> mCgProductsProvider,
      Provider<Context> mContextProvider,
      Provider<UserManager> mUserManagerProvider) {
    return new PurchaseController_MembersInjector(
        mPurchaseStoreProvider,
        mUserStoreProvider,
        mListenerProvider,
        mTrackerProvider,
        mCgProductsProvider,
        mContextProvider,
        mUserManagerProvider);
  }

  @Override
  public void injectMembers(PurchaseController instance) {
    // Rejects a null controller before touching any provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment follows declaration order. A provider that throws leaves the earlier fields set
    // and the later ones unchanged.
    instance.mPurchaseStore = mPurchaseStoreProvider.get();
    instance.mUserStore = mUserStoreProvider.get();
    instance.mListener = mListenerProvider.get();
    instance.mTracker = mTrackerProvider.get();
    instance.mCgProducts = mCgProductsProvider.get();
    // The Context comes from its own provider and is not taken from any other injected object.
    instance.mContext = mContextProvider.get();
    instance.mUserManager = mUserManagerProvider.get();
  }

  /**
   * Single-field setters without a null check. Java evaluates the provider's get() before the
   * write, so for a null instance the value is still created before the NullPointerException.
   */
  public static void injectMPurchaseStore(
      PurchaseController instance, Provider<PurchaseRepository> mPurchaseStoreProvider) {
    instance.mPurchaseStore = mPurchaseStoreProvider.get();
  }

  public static void injectMUserStore(
      PurchaseController instance, Provider<UserRepository<UserType>> mUserStoreProvider) {
    instance.mUserStore = mUserStoreProvider.get();
  }

  public static void injectMListener(
      PurchaseController instance, Provider<PurchaseController.Listener> mListenerProvider) {
    instance.mListener = mListenerProvider.get();
  }

  public static void injectMTracker(
      PurchaseController instance, Provider<Purchase.Tracker> mTrackerProvider) {
    instance.mTracker = mTrackerProvider.get();
  }

  public static void injectMCgProducts(
      PurchaseController instance, Provider<CgApiProducts> mCgProductsProvider) {
    instance.mCgProducts = mCgProductsProvider.get();
  }

  public static void injectMContext(
      PurchaseController instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }

  public static void injectMUserManager(
      PurchaseController instance, Provider<UserManager> mUserManagerProvider) {
    instance.mUserManager = mUserManagerProvider.get();
  }
}
