/*
 * Supplies ActionBarComponent.View by calling provideActionBarView on the module it was given, so
 * each get returns a new view. get turns a null result into a NullPointerException, while the
 * static proxy method calls the module without that check.
 */
package de.quavera.dravelio.view.settings.hotspots;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.actionbar.ActionBarComponent;

public final class HotspotsScreen_HotspotsModule_ProvideActionBarViewFactory
    implements Factory<ActionBarComponent.View> {
  private final HotspotsScreen.HotspotsModule module;

  public HotspotsScreen_HotspotsModule_ProvideActionBarViewFactory(HotspotsScreen.HotspotsModule module) {
    this.module = module;
  }

  @Override
  public ActionBarComponent.View get() {
    // Dagger's checkNotNull throws a NullPointerException with the given message if the module
    // returns null.
    return Preconditions.checkNotNull(
        module.provideActionBarView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static Factory<ActionBarComponent.View> create(HotspotsScreen.HotspotsModule module) {
    return new HotspotsScreen_HotspotsModule_ProvideActionBarViewFactory(module);
  }

  /** Proxies {@link HotspotsScreen.HotspotsModule#provideActionBarView()}. */
  public static ActionBarComponent.View proxyProvideActionBarView(HotspotsScreen.HotspotsModule instance) {
    return instance.provideActionBarView();
  }
}
