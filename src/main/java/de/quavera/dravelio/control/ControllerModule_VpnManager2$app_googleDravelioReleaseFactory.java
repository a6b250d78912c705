/*
 * Supplies the IVpnManager2 for the graph, which the ControllerModule builds from eight
 * dependencies. These are a Context, an IUserManager2, an IVpnManager, a
 * TargetSelectionRepository, a CountryHelper, a Gson, a Logger and an IShortcutManager. Each comes
 * from a provider stored at construction. get() forwards to provideInstance, which resolves them
 * all and passes the values to the proxy, where the module call and the null check happen. The
 * providers are only held until then, so building this factory does no work of its own.
 */
package de.quavera.dravelio.control;

import android.content.Context;

import com.dravelio.logging.Logger;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.shortcut.IShortcutManager;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.control.vpn.IVpnManager;
import de.quavera.dravelio.control.vpn2.IVpnManager2;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;

import javax.inject.Provider;

public final class ControllerModule_VpnManager2$app_googleDravelioReleaseFactory implements Factory<IVpnManager2> {
  private final ControllerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IUserManager2> userManager2Provider;

  private final Provider<IVpnManager> vpnManagerProvider;

  private final Provider<TargetSelectionRepository> targetsProvider;

  private final Provider<CountryHelper> countryHelperProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<IShortcutManager> shortcutManagerProvider;

  public ControllerModule_VpnManager2$app_googleDravelioReleaseFactory(ControllerModule module,
      Provider<Context> contextProvider, Provider<IUserManager2> userManager2Provider,
      Provider<IVpnManager> vpnManagerProvider,
      Provider<TargetSelectionRepository> targetsProvider,
      Provider<CountryHelper> countryHelperProvider, Provider<Gson> gsonProvider,
      Provider<Logger> loggerProvider, Provider<IShortcutManager> shortcutManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userManager2Provider = userManager2Provider;
    this.vpnManagerProvider = vpnManagerProvider;
    this.targetsProvider = targetsProvider;
    this.countryHelperProvider = countryHelperProvider;
    this.gsonProvider = gsonProvider;
    this.loggerProvider = loggerProvider;
    this.shortcutManagerProvider = shortcutManagerProvider;
  }

  @Override
  public IVpnManager2 get() {
    // The stored providers are passed on rather than resolved values, so resolution happens once
    // per get() call inside provideInstance.
    return provideInstance(module, contextProvider, userManager2Provider, vpnManagerProvider, targetsProvider, countryHelperProvider, gsonProvider, loggerProvider, shortcutManagerProvider);
  }

  public static IVpnManager2 provideInstance(ControllerModule module,
      Provider<Context> contextProvider, Provider<IUserManager2> userManager2Provider,
      Provider<IVpnManager> vpnManagerProvider, Provider<TargetSelectionRepository> targetsProvider,
      Provider<CountryHelper> countryHelperProvider, Provider<Gson> gsonProvider,
      Provider<Logger> loggerProvider, Provider<IShortcutManager> shortcutManagerProvider) {
    // The eight providers are resolved left to right in the listed order, with Context first and
    // IShortcutManager last. If one throws, none after it is asked and the module method does not
    // run.
    return proxyVpnManager2$app_googleDravelioRelease(module, contextProvider.get(), userManager2Provider.get(), vpnManagerProvider.get(), targetsProvider.get(), countryHelperProvider.get(), gsonProvider.get(), loggerProvider.get(), shortcutManagerProvider.get());
  }

  public static ControllerModule_VpnManager2$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Context> contextProvider,
      Provider<IUserManager2> userManager2Provider, Provider<IVpnManager> vpnManagerProvider,
      Provider<TargetSelectionRepository> targetsProvider,
      Provider<CountryHelper> countryHelperProvider, Provider<Gson> gsonProvider,
      Provider<Logger> loggerProvider, Provider<IShortcutManager> shortcutManagerProvider) {
    return new ControllerModule_VpnManager2$app_googleDravelioReleaseFactory(module, contextProvider, userManager2Provider, vpnManagerProvider, targetsProvider, countryHelperProvider, gsonProvider, loggerProvider, shortcutManagerProvider);
  }

  /**
   * Being static, this method lets callers that already hold the values make the module call and
   * null check without any providers. The module instance must be non-null, or the call itself
   * throws.
   */
  public static IVpnManager2 proxyVpnManager2$app_googleDravelioRelease(ControllerModule instance,
      Context context, IUserManager2 userManager2, IVpnManager vpnManager,
      TargetSelectionRepository targets, CountryHelper countryHelper, Gson gson, Logger logger,
      IShortcutManager shortCutManger) {
    // A null IVpnManager2 from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.vpnManager2$app_googleDravelioRelease(context, userManager2, vpnManager, targets, countryHelper, gson, logger, shortCutManger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
