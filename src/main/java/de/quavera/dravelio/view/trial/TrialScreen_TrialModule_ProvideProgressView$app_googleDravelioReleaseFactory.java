/*
 * Supplies a ProgressComponent.View by delegating to the provideProgressView method of
 * TrialScreen.TrialModule. get passes through provideInstance to the proxy, which calls the module
 * and refuses a null view.
 */
package de.quavera.dravelio.view.trial;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.progress.ProgressComponent;

public final class TrialScreen_TrialModule_ProvideProgressView$app_googleDravelioReleaseFactory implements Factory<ProgressComponent.View> {
  private final TrialScreen.TrialModule module;

  public TrialScreen_TrialModule_ProvideProgressView$app_googleDravelioReleaseFactory(
      TrialScreen.TrialModule module) {
    this.module = module;
  }

  @Override
  public ProgressComponent.View get() {
    // No instance is stored, so each get produces whatever the module method returns on that call.
    return provideInstance(module);
  }

  public static ProgressComponent.View provideInstance(TrialScreen.TrialModule module) {
    return proxyProvideProgressView$app_googleDravelioRelease(module);
  }

  public static TrialScreen_TrialModule_ProvideProgressView$app_googleDravelioReleaseFactory create(
      TrialScreen.TrialModule module) {
    return new TrialScreen_TrialModule_ProvideProgressView$app_googleDravelioReleaseFactory(module);
  }

  public static ProgressComponent.View proxyProvideProgressView$app_googleDravelioRelease(
      TrialScreen.TrialModule instance) {
    // A null from the module causes a NullPointerException with this message, so consumers never
    // receive a null progress view.
    return Preconditions.checkNotNull(instance.provideProgressView$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
