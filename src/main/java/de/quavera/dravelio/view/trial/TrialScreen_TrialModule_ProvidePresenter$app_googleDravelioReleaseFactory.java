/*
 * Supplies a TrialScreen.Presenter by asking the given TrialScreen.TrialModule for one, and
 * rejects a null result. get, provideInstance and the proxy method form one chain that ends in the
 * module call.
 */
package de.quavera.dravelio.view.trial;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrialScreen_TrialModule_ProvidePresenter$app_googleDravelioReleaseFactory implements Factory<TrialScreen.Presenter> {
  private final TrialScreen.TrialModule module;

  public TrialScreen_TrialModule_ProvidePresenter$app_googleDravelioReleaseFactory(
      TrialScreen.TrialModule module) {
    this.module = module;
  }

  @Override
  public TrialScreen.Presenter get() {
    // Nothing is cached, so every get calls the module method again.
    return provideInstance(module);
  }

  public static TrialScreen.Presenter provideInstance(TrialScreen.TrialModule module) {
    return proxyProvidePresenter$app_googleDravelioRelease(module);
  }

  public static TrialScreen_TrialModule_ProvidePresenter$app_googleDravelioReleaseFactory create(
      TrialScreen.TrialModule module) {
    return new TrialScreen_TrialModule_ProvidePresenter$app_googleDravelioReleaseFactory(module);
  }

  public static TrialScreen.Presenter proxyProvidePresenter$app_googleDravelioRelease(
      TrialScreen.TrialModule instance) {
    // If the module returns null, checkNotNull throws a NullPointerException carrying this message
    // instead of passing null on.
    return Preconditions.checkNotNull(instance.providePresenter$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
