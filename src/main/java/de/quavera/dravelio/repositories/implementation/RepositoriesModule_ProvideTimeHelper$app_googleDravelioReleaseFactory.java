/*
 * Supplies a TimeHelper to the Dagger graph by delegating to the RepositoriesModule provider
 * method. get() pulls a Logger and a SharedPreferences from their Providers on each call, then
 * passes them with the module to the static method, which calls the module and rejects a null
 * result. Nothing is cached here, so each get() calls the module again.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.helper.TimeHelper;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideTimeHelper$app_googleDravelioReleaseFactory implements Factory<TimeHelper> {
  private final RepositoriesModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<SharedPreferences> prefsProvider;

  public RepositoriesModule_ProvideTimeHelper$app_googleDravelioReleaseFactory(RepositoriesModule module, Provider<Logger> loggerProvider, Provider<SharedPreferences> prefsProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public TimeHelper get() {
    return provideTimeHelper$app_googleDravelioRelease(module, loggerProvider.get(), prefsProvider.get());
  }

  public static TimeHelper provideTimeHelper$app_googleDravelioRelease(
      RepositoriesModule instance, Logger mLogger, SharedPreferences prefs) {
    // Preconditions.checkNotNull throws a NullPointerException with the quoted message if the
    // module method returns null.
    return Preconditions.checkNotNull(
        instance.provideTimeHelper$app_googleDravelioRelease(mLogger, prefs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
