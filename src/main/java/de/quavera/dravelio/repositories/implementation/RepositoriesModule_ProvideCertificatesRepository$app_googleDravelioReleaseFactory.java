/*
 * Supplies the CertificatesRepository from a Context, a FileHelper and a Logger, which the module
 * receives as c, helper and log. get() resolves the providers in that order on every call and
 * hands the values to the static method. That method calls the module and rejects a null result.
 * The constructor and create() only store the providers, so this factory does no work until get()
 * is called.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.helper.FileHelper;
import de.quavera.dravelio.repositories.contracts.CertificatesRepository;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideCertificatesRepository$app_googleDravelioReleaseFactory implements Factory<CertificatesRepository> {
  private final RepositoriesModule module;

  private final Provider<Context> contextProvider;

  /**
   * File helper passed straight to the module; this factory never calls it itself.
   */
  private final Provider<FileHelper> helperProvider;

  private final Provider<Logger> loggerProvider;

  public RepositoriesModule_ProvideCertificatesRepository$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Context> contextProvider,
      Provider<FileHelper> helperProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.helperProvider = helperProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public CertificatesRepository get() {
    // Arguments are evaluated left to right, so if contextProvider throws, the helper and the
    // logger are never resolved.
    return provideCertificatesRepository$app_googleDravelioRelease(module, contextProvider.get(), helperProvider.get(), loggerProvider.get());
  }

  public static RepositoriesModule_ProvideCertificatesRepository$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> contextProvider,
      Provider<FileHelper> helperProvider, Provider<Logger> loggerProvider) {
    return new RepositoriesModule_ProvideCertificatesRepository$app_googleDravelioReleaseFactory(module, contextProvider, helperProvider, loggerProvider);
  }

  public static CertificatesRepository provideCertificatesRepository$app_googleDravelioRelease(
      RepositoriesModule instance, Context c, FileHelper helper, Logger log) {
    return Preconditions.checkNotNull(instance.provideCertificatesRepository$app_googleDravelioRelease(c, helper, log), "Cannot return null from a non-@Nullable @Provides method");
  }
}
