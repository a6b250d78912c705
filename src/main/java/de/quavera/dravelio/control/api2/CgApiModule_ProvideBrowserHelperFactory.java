/*
 * Constructs the BrowserHelper from a Logger, Context, IUserManager2, IApi2Manager, Gson, and a
 * SharedPreferences named linkCache. get resolves the six providers left to right and calls
 * CgApiModule.provideBrowserHelper, so the API manager and its own inputs are obtained before the
 * helper exists. The static provideBrowserHelper does the same forwarding for callers that already
 * hold every dependency.
 */
package de.quavera.dravelio.control.api2;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravelio.logging.Logger;
import com.google.gson.Gson;

import dravelio.cgapi2.control.IApi2Manager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.helper.BrowserHelper;

import javax.inject.Provider;

public final class CgApiModule_ProvideBrowserHelperFactory implements Factory<BrowserHelper> {
  private final CgApiModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<IUserManager2> usermanagerProvider;

  /**
   * Named apiV2 here but typed IApi2Manager. The helper receives whatever binding supplies that
   * interface.
   */
  private final Provider<IApi2Manager> apiV2Provider;

  private final Provider<Gson> gsonProvider;

  /**
   * linkCache is the only SharedPreferences input. Which preferences store it refers to is decided
   * by the binding that supplies it.
   */
  private final Provider<SharedPreferences> linkCacheProvider;

  public CgApiModule_ProvideBrowserHelperFactory(CgApiModule module,
      Provider<Logger> loggerProvider, Provider<Context> contextProvider,
      Provider<IUserManager2> usermanagerProvider, Provider<IApi2Manager> apiV2Provider,
      Provider<Gson> gsonProvider, Provider<SharedPreferences> linkCacheProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.contextProvider = contextProvider;
    this.usermanagerProvider = usermanagerProvider;
    this.apiV2Provider = apiV2Provider;
    this.gsonProvider = gsonProvider;
    this.linkCacheProvider = linkCacheProvider;
  }

  @Override
  public BrowserHelper get() {
    // Arguments are evaluated left to right, so the logger is resolved first and linkCache last.
    return provideBrowserHelper(module, loggerProvider.get(), contextProvider.get(), usermanagerProvider.get(), apiV2Provider.get(), gsonProvider.get(), linkCacheProvider.get());
  }

  public static CgApiModule_ProvideBrowserHelperFactory create(CgApiModule module,
      Provider<Logger> loggerProvider, Provider<Context> contextProvider,
      Provider<IUserManager2> usermanagerProvider, Provider<IApi2Manager> apiV2Provider,
      Provider<Gson> gsonProvider, Provider<SharedPreferences> linkCacheProvider) {
    return new CgApiModule_ProvideBrowserHelperFactory(module, loggerProvider, contextProvider, usermanagerProvider, apiV2Provider, gsonProvider, linkCacheProvider);
  }

  public static BrowserHelper provideBrowserHelper(CgApiModule instance, Logger logger,
      Context context, IUserManager2 usermanager, IApi2Manager apiV2, Gson gson,
      SharedPreferences linkCache) {
    // A null BrowserHelper from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideBrowserHelper(logger, context, usermanager, apiV2, gson, linkCache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
