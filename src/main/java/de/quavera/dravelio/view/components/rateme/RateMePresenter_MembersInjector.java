/*
 * Fills RateMePresenter's two injected fields from providers. injectMembers sets both fields,
 * while each static helper sets one. Every assignment takes a fresh get() from its provider, so an
 * unscoped binding gives a separate object per injection.
 */
package de.quavera.dravelio.view.components.rateme;

import dagger.MembersInjector;

import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;

import javax.inject.Provider;

public final class RateMePresenter_MembersInjector implements MembersInjector<RateMePresenter> {
  private final Provider<AppInternalsRepository> mStoreProvider;

  private final Provider<ConnectionController.Listener> mConnectionListenerProvider;

  public RateMePresenter_MembersInjector(
      Provider<AppInternalsRepository> mStoreProvider,
      Provider<ConnectionController.Listener> mConnectionListenerProvider) {
    this.mStoreProvider = mStoreProvider;
    this.mConnectionListenerProvider = mConnectionListenerProvider;
  }

  public static MembersInjector<RateMePresenter> create(
      Provider<AppInternalsRepository> mStoreProvider,
      Provider<ConnectionController.Listener> mConnectionListenerProvider) {
    return new RateMePresenter_MembersInjector(mStoreProvider, mConnectionListenerProvider);
  }

  @Override
  public void injectMembers(RateMePresenter instance) {
    // Fails before any field is touched, so a null instance never ends up half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the fields directly, which works only because they are package-private in the same
    // package as RateMePresenter.
    instance.mStore = mStoreProvider.get();
    instance.mConnectionListener = mConnectionListenerProvider.get();
  }

  public static void injectMStore(
      RateMePresenter instance, Provider<AppInternalsRepository> mStoreProvider) {
    instance.mStore = mStoreProvider.get();
  }

  public static void injectMConnectionListener(
      RateMePresenter instance,
      Provider<ConnectionController.Listener> mConnectionListenerProvider) {
    instance.mConnectionListener = mConnectionListenerProvider.get();
  }
}
