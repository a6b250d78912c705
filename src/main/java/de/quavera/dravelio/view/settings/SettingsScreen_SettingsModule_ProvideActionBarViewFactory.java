/*
 * Wraps SettingsModule.provideActionBarView as a Dagger Factory so the component can obtain an
 * ActionBarComponent.View when needed. Every get() calls the module again, so each call yields a
 * new ActionBarView, and a null result is rejected through Preconditions.checkNotNull. The static
 * proxy calls the module directly and skips that null check.
 */
package de.quavera.dravelio.view.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;
import de.quavera.dravelio.view.settings.SettingsScreen.SettingsModule;

public final class SettingsScreen_SettingsModule_ProvideActionBarViewFactory
    implements Factory<ActionBarComponent.View> {
  private final SettingsModule module;

  public SettingsScreen_SettingsModule_ProvideActionBarViewFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public ActionBarComponent.View get() {
    return Preconditions.checkNotNull(
        module.provideActionBarView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActionBarComponent.View> create(SettingsModule module) {
    return new SettingsScreen_SettingsModule_ProvideActionBarViewFactory(module);
  }

  /** Proxies {@link SettingsModule#provideActionBarView()}. */
  public static ActionBarComponent.View proxyProvideActionBarView(SettingsModule instance) {
    return instance.provideActionBarView();
  }
}
