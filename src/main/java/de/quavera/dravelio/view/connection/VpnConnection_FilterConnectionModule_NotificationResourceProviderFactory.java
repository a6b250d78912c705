/*
 * Dagger factory that, on each get(), takes a Context from its provider and passes it to
 * FilterConnectionModule.notificationResourceProvider. Every request therefore builds a new
 * provider object instead of reusing one. create wires the factory from a module and a Context
 * provider, and proxyNotificationResourceProvider calls the module method directly.
 */
package de.quavera.dravelio.view.connection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.connection.VpnConnection.FilterConnectionModule;
import de.quavera.dravelio.view.connection.VpnConnection.NotificationResourceProvider;

import javax.inject.Provider;

public final class VpnConnection_FilterConnectionModule_NotificationResourceProviderFactory implements Factory<NotificationResourceProvider> {
  private final FilterConnectionModule module;

  private final Provider<Context> contextProvider;

  public VpnConnection_FilterConnectionModule_NotificationResourceProviderFactory(
      FilterConnectionModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationResourceProvider get() {
    // A null result throws a NullPointerException carrying this message instead of reaching the
    // injection site. The proxy method below performs no such check.
    return Preconditions.checkNotNull(
        module.notificationResourceProvider(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationResourceProvider> create(
      FilterConnectionModule module, Provider<Context> contextProvider) {
    return new VpnConnection_FilterConnectionModule_NotificationResourceProviderFactory(
        module, contextProvider);
  }

  /** Proxies {@link FilterConnectionModule#notificationResourceProvider(Context)}. */
  public static NotificationResourceProvider proxyNotificationResourceProvider(
      FilterConnectionModule instance, Context c) {
    return instance.notificationResourceProvider(c);
  }
}
