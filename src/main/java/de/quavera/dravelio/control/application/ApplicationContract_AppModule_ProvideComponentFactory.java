/*
 * Supplies the AppComponent by passing the application object from appProvider to
 * AppModule.provideComponent. The path runs from get to provideInstance and then to
 * proxyProvideComponent, which rejects a null component with an exception.
 */
package de.quavera.dravelio.control.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationContract_AppModule_ProvideComponentFactory implements Factory<AppComponent> {
  private final ApplicationContract.AppModule module;

  private final Provider<ApplicationContract.DraveLioApplication> appProvider;

  public ApplicationContract_AppModule_ProvideComponentFactory(ApplicationContract.AppModule module,
      Provider<ApplicationContract.DraveLioApplication> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public AppComponent get() {
    return provideInstance(module, appProvider);
  }

  public static AppComponent provideInstance(ApplicationContract.AppModule module,
      Provider<ApplicationContract.DraveLioApplication> appProvider) {
    // The application is resolved only here, when get is called. The constructor and create just
    // store the provider, so building the factory does not need the application to exist yet.
    return proxyProvideComponent(module, appProvider.get());
  }

  public static ApplicationContract_AppModule_ProvideComponentFactory create(
      ApplicationContract.AppModule module,
      Provider<ApplicationContract.DraveLioApplication> appProvider) {
    return new ApplicationContract_AppModule_ProvideComponentFactory(module, appProvider);
  }

  public static AppComponent proxyProvideComponent(ApplicationContract.AppModule instance,
      ApplicationContract.DraveLioApplication app) {
    // A null component from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideComponent(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
