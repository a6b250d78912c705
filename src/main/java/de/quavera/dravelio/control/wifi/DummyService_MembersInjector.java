/*
 * Gives a DummyService its INotificationCenter for Dagger: the provider passed in at construction
 * is read only inside injectMembers, and the static setter writes the result straight into the
 * service's field, which must therefore be visible to this class.
 */
package de.quavera.dravelio.control.wifi;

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
    // A new get() per call, so each injected service receives whatever that binding's scope
    // yields.
    injectMNotificationCenter(instance, mNotificationCenterProvider.get());
  }

  public static void injectMNotificationCenter(DummyService instance,
      INotificationCenter mNotificationCenter) {
    instance.mNotificationCenter = mNotificationCenter;
  }
}
