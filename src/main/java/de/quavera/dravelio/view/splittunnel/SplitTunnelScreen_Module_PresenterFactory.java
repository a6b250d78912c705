/*
 * Produces the SplitTunnelScreen.Presenter for Dagger by calling the held
 * SplitTunnelScreen.Module's presenter method on every get, through provideInstance and
 * proxyPresenter, without caching the result.
 */
package de.quavera.dravelio.view.splittunnel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplitTunnelScreen_Module_PresenterFactory implements Factory<SplitTunnelScreen.Presenter> {
  private final SplitTunnelScreen.Module module;

  public SplitTunnelScreen_Module_PresenterFactory(SplitTunnelScreen.Module module) {
    this.module = module;
  }

  @Override
  public SplitTunnelScreen.Presenter get() {
    return provideInstance(module);
  }

  public static SplitTunnelScreen.Presenter provideInstance(SplitTunnelScreen.Module module) {
    return proxyPresenter(module);
  }

  public static SplitTunnelScreen_Module_PresenterFactory create(SplitTunnelScreen.Module module) {
    return new SplitTunnelScreen_Module_PresenterFactory(module);
  }

  public static SplitTunnelScreen.Presenter proxyPresenter(SplitTunnelScreen.Module instance) {
    // A null from presenter raises a NullPointerException carrying this message, so consumers
    // never receive a null presenter.
    return Preconditions.checkNotNull(instance.presenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
