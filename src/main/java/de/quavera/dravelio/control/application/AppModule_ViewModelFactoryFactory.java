/*
 * Supplies the CgViewModelFactory binding from AppModule.viewModelFactory, using an Application
 * and a Logger that are each resolved from a provider. On every get(), the Application provider is
 * queried first, then the Logger provider, and then the module is called. A null result is
 * rejected with a NullPointerException.
 */
package de.quavera.dravelio.control.application;

import android.app.Application;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.CgViewModelFactory;

import javax.inject.Provider;

public final class AppModule_ViewModelFactoryFactory implements Factory<CgViewModelFactory> {
  private final AppModule module;

  private final Provider<Application> appProvider;

  private final Provider<Logger> loggerProvider;

  public AppModule_ViewModelFactoryFactory(AppModule module, Provider<Application> appProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public CgViewModelFactory get() {
    // Argument order sets the lookup order: the Application is fetched before the Logger.
    return viewModelFactory(module, appProvider.get(), loggerProvider.get());
  }

  public static AppModule_ViewModelFactoryFactory create(AppModule module,
      Provider<Application> appProvider, Provider<Logger> loggerProvider) {
    return new AppModule_ViewModelFactoryFactory(module, appProvider, loggerProvider);
  }

  /**
   * Static entry point shared by get() and any caller that already holds the Application and
   * Logger. Only the returned factory is null-checked, not the inputs.
   */
  public static CgViewModelFactory viewModelFactory(AppModule instance, Application app,
      Logger logger) {
    return Preconditions.checkNotNull(instance.viewModelFactory(app, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
