/*
 * Dagger factory that hands out the ProgressComponent.View supplied by
 * ProfileConnectionModule.progressView(), calling the module again on every get(). create builds
 * it from the module, and proxyProgressView calls the module method without the null check.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.progress.ProgressComponent;
import de.quavera.dravelio.view.connection.VpnConnection.ProfileConnectionModule;

public final class VpnConnection_ProfileConnectionModule_ProgressViewFactory
    implements Factory<ProgressComponent.View> {
  private final ProfileConnectionModule module;

  public VpnConnection_ProfileConnectionModule_ProgressViewFactory(ProfileConnectionModule module) {
    this.module = module;
  }

  @Override
  public ProgressComponent.View get() {
    // A null from the module ends in a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.progressView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProgressComponent.View> create(ProfileConnectionModule module) {
    return new VpnConnection_ProfileConnectionModule_ProgressViewFactory(module);
  }

  /** Proxies {@link ProfileConnectionModule#progressView()}. */
  public static ProgressComponent.View proxyProgressView(ProfileConnectionModule instance) {
    return instance.progressView();
  }
}
