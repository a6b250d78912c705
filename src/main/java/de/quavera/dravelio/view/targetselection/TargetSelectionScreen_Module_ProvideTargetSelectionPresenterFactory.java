/*
 * Adapts the module's presenter method to a factory: get calls the module each time and rejects a
 * null result.
 */
package de.quavera.dravelio.view.targetselection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TargetSelectionScreen_Module_ProvideTargetSelectionPresenterFactory implements Factory<TargetSelectionScreen.Presenter> {
  private final TargetSelectionScreen.Module module;

  public TargetSelectionScreen_Module_ProvideTargetSelectionPresenterFactory(TargetSelectionScreen.Module module) {
    this.module = module;
  }

  @Override
  public TargetSelectionScreen.Presenter get() {
    // checkNotNull throws with this message if the module returns null, so get never returns null.
    return Preconditions.checkNotNull(
        module.provideTargetSelectionPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TargetSelectionScreen.Presenter> create(TargetSelectionScreen.Module module) {
    return new TargetSelectionScreen_Module_ProvideTargetSelectionPresenterFactory(module);
  }

  /** Proxies {@link TargetSelectionScreen.Module#provideTargetSelectionPresenter()}. */
  public static TargetSelectionScreen.Presenter proxyProvideTargetSelectionPresenter(TargetSelectionScreen.Module instance) {
    // Unlike get, this proxy returns the module's result without the null check.
    return instance.provideTargetSelectionPresenter();
  }
}
