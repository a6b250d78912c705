package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.helper.TimeHelper;

public final class RepositoriesModule_ProvideTimeHelper$app_googleDravelioReleaseFactory implements Factory<TimeHelper> {
  public static TimeHelper provideTimeHelper$app_googleDravelioRelease(
      RepositoriesModule instance, Logger mLogger, SharedPreferences prefs) {
    // A null result from the module method fails here with a NullPointerException carrying this
    // message, so callers never receive a null TimeHelper.
    return Preconditions.checkNotNull(
        instance.provideTimeHelper$app_googleDravelioRelease(mLogger, prefs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
