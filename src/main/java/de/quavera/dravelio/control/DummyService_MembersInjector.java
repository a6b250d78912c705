/*
 * Fills the mNotificationCenter field of an existing DummyService with the INotificationCenter
 * from its provider. create() builds the injector, and injectMembers resolves the provider once
 * per call and hands the value to the static setter.
 */
package de.quavera.dravelio.control;

import dagger.MembersInjector;

import de.quavera.dravelio.control.notification.INotificationCenter;

import javax.inject.Provider;

public final class DummyService_MembersInjector implements MembersInjector<DummyService> {
  private final Provider<INotificationCenter> mNotificationCenterProvider;

  public DummyService_MembersInjector(Provider<INotificationCenter> mNotificationCenterProvider) {
    this.mNotificationCenterProvider = mNotificationCenterProvider;
  }

  public static MembersInjector<DummyService> create(
      Provider<INotificationCenter> mNotificationCenterProvider) {
    return new DummyService_MembersInjector(mNotificationCenterProvider);
  }

  @Override
  public void injectMembers(DummyService instance) {
    injectMNotificationCenter(instance, mNotificationCenterProvider.get());
  }

  public static void injectMNotificationCenter(DummyService instance,
      INotificationCenter mNotificationCenter) {
    // The field is assigned directly, so it cannot be private, and no null check is made on the
    // value.
    instance.mNotificationCenter = mNotificationCenter;
  }
}
