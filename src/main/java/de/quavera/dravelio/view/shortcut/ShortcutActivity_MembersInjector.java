/*
 * Injects a ShortcutActivity with an IVpnManager3, a TargetSelectionRepository and an
 * ITrackingManager. The providers are stored at construction and read once per injectMembers call.
 * Each result is assigned to the matching activity field in the order VPN manager, repository,
 * tracker.
 */
package de.quavera.dravelio.view.shortcut;

import dagger.MembersInjector;

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

import javax.inject.Provider;

public final class ShortcutActivity_MembersInjector implements MembersInjector<ShortcutActivity> {
  /**
   * This activity takes the IVpnManager3 type from the dravelio.vpnmanager package, while the
   * settings and split-tunnel injectors here take IVpnManager2.
   */
  private final Provider<IVpnManager3> vpnManagerProvider;

  private final Provider<TargetSelectionRepository> targetSelectionRepositoryProvider;

  private final Provider<ITrackingManager> trackerProvider;

  public ShortcutActivity_MembersInjector(Provider<IVpnManager3> vpnManagerProvider,
      Provider<TargetSelectionRepository> targetSelectionRepositoryProvider,
      Provider<ITrackingManager> trackerProvider) {
    this.vpnManagerProvider = vpnManagerProvider;
    this.targetSelectionRepositoryProvider = targetSelectionRepositoryProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<ShortcutActivity> create(
      Provider<IVpnManager3> vpnManagerProvider,
      Provider<TargetSelectionRepository> targetSelectionRepositoryProvider,
      Provider<ITrackingManager> trackerProvider) {
    return new ShortcutActivity_MembersInjector(vpnManagerProvider, targetSelectionRepositoryProvider, trackerProvider);
  }

  @Override
  public void injectMembers(ShortcutActivity instance) {
    // Calling injectMembers again on the same activity calls every get once more and overwrites
    // all three fields.
    injectVpnManager(instance, vpnManagerProvider.get());
    injectTargetSelectionRepository(instance, targetSelectionRepositoryProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectVpnManager(ShortcutActivity instance, IVpnManager3 vpnManager) {
    instance.vpnManager = vpnManager;
  }

  public static void injectTargetSelectionRepository(ShortcutActivity instance,
      TargetSelectionRepository targetSelectionRepository) {
    instance.targetSelectionRepository = targetSelectionRepository;
  }

  public static void injectTracker(ShortcutActivity instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }
}
