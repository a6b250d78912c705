/*
 * Wraps SettingsModule.provideRevokeView as a Dagger Factory for RevokeComponent.View. Every get()
 * calls the module, so each call yields a new RevokeView, and a null result fails in
 * Preconditions.checkNotNull. The static proxy returns whatever the module gives, null included.
 */
package de.quavera.dravelio.view.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.revoke.RevokeComponent;
import de.quavera.dravelio.view.settings.SettingsScreen.SettingsModule;

public final class SettingsScreen_SettingsModule_ProvideRevokeViewFactory
    implements Factory<RevokeComponent.View> {
  private final SettingsModule module;

  public SettingsScreen_SettingsModule_ProvideRevokeViewFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public RevokeComponent.View get() {
    return Preconditions.checkNotNull(
        module.provideRevokeView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RevokeComponent.View> create(SettingsModule module) {
    return new SettingsScreen_SettingsModule_ProvideRevokeViewFactory(module);
  }

  /** Proxies {@link SettingsModule#provideRevokeView()}. */
  public static RevokeComponent.View proxyProvideRevokeView(SettingsModule instance) {
    return instance.provideRevokeView();
  }
}
