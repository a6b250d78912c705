/*
 * Builds an IUserManager2 from six dependencies by passing them to ControllerModule's provider
 * method: the logger, the Application, the API manager, the API repository, the user repository
 * and the shortcut manager. The constructor only stores the module and the providers, so nothing
 * is resolved until get() runs. get() then takes one value from each provider and sends them
 * through the static helper, which is the single path to the module call and throws if the module
 * returns null.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import com.dravelio.logging.Logger;

import dravelio.cgapi2.control.IApi2Manager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.shortcut.IShortcutManager;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.UserRepository2;

import javax.inject.Provider;

public final class ControllerModule_ProvideUserManager2$app_googleDravelioReleaseFactory
    implements Factory<IUserManager2> {
  private final ControllerModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<Application> appProvider;

  private final Provider<IApi2Manager> api2Provider;

  private final Provider<ApiRepository> apiRepositoryProvider;

  private final Provider<UserRepository2> userRepositoryProvider;

  private final Provider<IShortcutManager> shortcutManagerProvider;

  public ControllerModule_ProvideUserManager2$app_googleDravelioReleaseFactory(
      ControllerModule module,
      Provider<Logger> loggerProvider,
      Provider<Application> appProvider,
      Provider<IApi2Manager> api2Provider,
      Provider<ApiRepository> apiRepositoryProvider,
      Provider<UserRepository2> userRepositoryProvider,
      Provider<IShortcutManager> shortcutManagerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.appProvider = appProvider;
    this.api2Provider = api2Provider;
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.shortcutManagerProvider = shortcutManagerProvider;
  }

  @Override
  public IUserManager2 get() {
    // Java evaluates arguments left to right, so the providers are asked in this order on every
    // call: logger first, shortcut manager last. A provider that builds its object on demand is
    // triggered in that sequence each time.
    return provideUserManager2$app_googleDravelioRelease(
        module,
        loggerProvider.get(),
        appProvider.get(),
        api2Provider.get(),
        apiRepositoryProvider.get(),
        userRepositoryProvider.get(),
        shortcutManagerProvider.get());
  }

  /**
   * Same as calling the constructor with the same seven arguments in the same order.
   */
  public static ControllerModule_ProvideUserManager2$app_googleDravelioReleaseFactory create(
      ControllerModule module,
      Provider<Logger> loggerProvider,
      Provider<Application> appProvider,
      Provider<IApi2Manager> api2Provider,
      Provider<ApiRepository> apiRepositoryProvider,
      Provider<UserRepository2> userRepositoryProvider,
      Provider<IShortcutManager> shortcutManagerProvider) {
    return new ControllerModule_ProvideUserManager2$app_googleDravelioReleaseFactory(
        module,
        loggerProvider,
        appProvider,
        api2Provider,
        apiRepositoryProvider,
        userRepositoryProvider,
        shortcutManagerProvider);
  }

  /**
   * Passes the six values to the module in this position order after the leading instance. If a
   * dependency is added, this signature, the fields, the constructor, create and get() must all
   * change together.
   */
  public static IUserManager2 provideUserManager2$app_googleDravelioRelease(
      ControllerModule instance,
      Logger logger,
      Application app,
      IApi2Manager api2,
      ApiRepository apiRepository,
      UserRepository2 userRepository,
      IShortcutManager shortcutManager) {
    // If the module returns null, Preconditions.checkNotNull throws a NullPointerException with
    // this message, so null never reaches the injection site.
    return Preconditions.checkNotNull(
        instance.provideUserManager2$app_googleDravelioRelease(
            logger, app, api2, apiRepository, userRepository, shortcutManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
