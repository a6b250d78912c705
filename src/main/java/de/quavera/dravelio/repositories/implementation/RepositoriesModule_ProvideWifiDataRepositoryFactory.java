package de.quavera.dravelio.repositories.implementation;

import android.app.Application;
import android.content.SharedPreferences;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.database.repository.WifiRepository;
import de.quavera.dravelio.encryption.BestEffortEncryptedSharedPreferences;

public final class RepositoriesModule_ProvideWifiDataRepositoryFactory implements Factory<WifiRepository> {
  /**
   * Arguments are passed through in the same order the module method declares them.
   */
  public static WifiRepository provideWifiDataRepository(RepositoriesModule instance,
      Application application, BestEffortEncryptedSharedPreferences encryptedPreferences,
      SharedPreferences preferences, Logger mLogger) {
    // Rejects a null repository from the module with a NullPointerException, since the @Provides
    // method is not @Nullable.
    return Preconditions.checkNotNull(
        instance.provideWifiDataRepository(application, encryptedPreferences, preferences, mLogger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
