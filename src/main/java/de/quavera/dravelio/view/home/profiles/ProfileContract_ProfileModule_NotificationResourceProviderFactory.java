/*
 * Dagger factory that supplies the per-profile notification resource provider, pulling a Context
 * from its provider and passing it to ProfileModule.notificationResourceProvider().
 */
package de.quavera.dravelio.view.home.profiles;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.connection.VpnConnection;

import javax.inject.Provider;

public final class ProfileContract_ProfileModule_NotificationResourceProviderFactory
    implements Factory<VpnConnection.NotificationResourceProvider> {
  private final ProfileContract.ProfileModule module;
  /**
   * Held as a Provider, so the Context is only fetched when get() runs, once per call.
   */
  private final Provider<Context> contextProvider;

  public ProfileContract_ProfileModule_NotificationResourceProviderFactory(
      ProfileContract.ProfileModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public VpnConnection.NotificationResourceProvider get() {
    return Preconditions.checkNotNull(
        module.notificationResourceProvider(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the module and the Context provider; neither is called during creation.
   */
  public static Factory<VpnConnection.NotificationResourceProvider> create(
      ProfileContract.ProfileModule module, Provider<Context> contextProvider) {
    return new ProfileContract_ProfileModule_NotificationResourceProviderFactory(
        module, contextProvider);
  }

  /** Proxies {@link ProfileContract.ProfileModule#notificationResourceProvider(Context)}. */
  public static VpnConnection.NotificationResourceProvider proxyNotificationResourceProvider(
      ProfileContract.ProfileModule instance, Context context) {
    // The caller supplies the Context directly, and the result is returned without the null check
    // that get() applies.
    return instance.notificationResourceProvider(context);
  }
}
