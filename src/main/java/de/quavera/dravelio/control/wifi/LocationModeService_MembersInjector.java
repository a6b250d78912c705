/*
 * Same single-field pattern for LocationModeService: create() or the constructor stores the
 * INotificationCenter provider, and injectMembers resolves it and assigns the service's field
 * through the static setter, replacing any earlier value.
 */
package de.quavera.dravelio.control.wifi;

import dagger.MembersInjector;

import de.quavera.dravelio.control.notification.INotificationCenter;

import javax.inject.Provider;

public final class LocationModeService_MembersInjector implements MembersInjector<LocationModeService> {
  private final Provider<INotificationCenter> mNotificationCenterProvider;

  public LocationModeService_MembersInjector(
      Provider<INotificationCenter> mNotificationCenterProvider) {
    this.mNotificationCenterProvider = mNotificationCenterProvider;
  }

  public static MembersInjector<LocationModeService> create(
      Provider<INotificationCenter> mNotificationCenterProvider) {
    return new LocationModeService_MembersInjector(mNotificationCenterProvider);
  }

  @Override
  public void injectMembers(LocationModeService instance) {
    injectMNotificationCenter(instance, mNotificationCenterProvider.get());
  }

  /**
   * Can be called directly to set the field without going through a provider.
   */
  public static void injectMNotificationCenter(LocationModeService instance,
      INotificationCenter mNotificationCenter) {
    instance.mNotificationCenter = mNotificationCenter;
  }
}
