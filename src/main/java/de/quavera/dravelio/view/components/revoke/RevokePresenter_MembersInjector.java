/*
 * Fills the presenter's injected repository field from a provider, either through injectMembers or
 * through the static helper. Both read the provider again on every call.
 */
package de.quavera.dravelio.view.components.revoke;

import dagger.MembersInjector;

import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;

import javax.inject.Provider;

public final class RevokePresenter_MembersInjector 
    implements MembersInjector<RevokePresenter> {
  private final Provider<AppInternalsRepository> mAppInternalsStoreProvider;
  
  public RevokePresenter_MembersInjector(
      Provider<AppInternalsRepository> mAppInternalsStoreProvider) {  
    this.mAppInternalsStoreProvider = mAppInternalsStoreProvider;
  }
  
  @Override
  public void injectMembers(RevokePresenter instance) {  
    // Rejects a null target up front, so the failure names the injection rather than showing up as
    // a field write on null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAppInternalsStore = mAppInternalsStoreProvider.get();
  }

  public static MembersInjector<RevokePresenter> create(
      Provider<AppInternalsRepository> mAppInternalsStoreProvider) {
    return new RevokePresenter_MembersInjector(mAppInternalsStoreProvider);
  }

  /** This method injects the members of a given instance with the given dependencies. */
  public static void injectMAppInternalsStore(
      RevokePresenter instance,
      Provider<AppInternalsRepository> mAppInternalsStoreProvider) {
    // Unlike injectMembers, this helper has no null check, so a null instance throws on the field
    // write.
    instance.mAppInternalsStore = mAppInternalsStoreProvider.get();
  }
}
