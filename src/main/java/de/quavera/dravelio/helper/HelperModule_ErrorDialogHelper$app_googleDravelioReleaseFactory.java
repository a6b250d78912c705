/*
 * Dagger factory that builds DialogHelper from HelperModule plus a StringHelper. The factory holds
 * the module and a StringHelper provider. get resolves the provider and passes the result through
 * the proxy method into the module's provider method.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ErrorDialogHelper$app_googleDravelioReleaseFactory implements Factory<DialogHelper> {
  private final HelperModule module;

  private final Provider<StringHelper> shProvider;

  public HelperModule_ErrorDialogHelper$app_googleDravelioReleaseFactory(HelperModule module,
      Provider<StringHelper> shProvider) {
    this.module = module;
    this.shProvider = shProvider;
  }

  @Override
  public DialogHelper get() {
    return provideInstance(module, shProvider);
  }

  public static DialogHelper provideInstance(HelperModule module, Provider<StringHelper> shProvider) {
    // The StringHelper is requested from its provider on every call, so each get passes in
    // whatever instance that provider returns at that moment.
    return proxyErrorDialogHelper$app_googleDravelioRelease(module, shProvider.get());
  }

  public static HelperModule_ErrorDialogHelper$app_googleDravelioReleaseFactory create(
      HelperModule module, Provider<StringHelper> shProvider) {
    return new HelperModule_ErrorDialogHelper$app_googleDravelioReleaseFactory(module, shProvider);
  }

  public static DialogHelper proxyErrorDialogHelper$app_googleDravelioRelease(HelperModule instance,
      StringHelper sh) {
    // The module receives the resolved StringHelper, and a null result fails here with a
    // NullPointerException and this message.
    return Preconditions.checkNotNull(instance.errorDialogHelper$app_googleDravelioRelease(sh), "Cannot return null from a non-@Nullable @Provides method");
  }
}
