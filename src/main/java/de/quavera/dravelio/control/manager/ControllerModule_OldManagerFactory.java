/*
 * Provides HotspotManager_old by passing the Application from appProvider to
 * ControllerModule.oldManager, which builds the manager and injects it through the legacy hotspot
 * subcomponent. get() adds a non-null check, and proxyOldManager calls oldManager directly.
 */
package de.quavera.dravelio.control.manager;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.HotspotManager_old;

import javax.inject.Provider;

public final class ControllerModule_OldManagerFactory implements Factory<HotspotManager_old> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_OldManagerFactory(ControllerModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public HotspotManager_old get() {
    // oldManager keeps no memo field, so each get() creates and injects a separate
    // HotspotManager_old.
    return Preconditions.checkNotNull(
        module.oldManager(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HotspotManager_old> create(ControllerModule module,
      Provider<Application> appProvider) {
    return new ControllerModule_OldManagerFactory(module, appProvider);
  }

  /** Proxies {@link ControllerModule#oldManager(Application)}. */
  public static HotspotManager_old proxyOldManager(ControllerModule instance, Application app) {
    return instance.oldManager(app);
  }
}
