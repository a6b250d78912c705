/*
 * Fills the mInternals field of an OutdatedPresenter from a Dagger provider, calling get() again
 * on every injection. A null presenter is rejected with a NullPointerException before the provider
 * is asked.
 */
package de.quavera.dravelio.view.outdated;

import dagger.MembersInjector;

import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;

import javax.inject.Provider;

public final class OutdatedPresenter_MembersInjector implements MembersInjector<OutdatedPresenter> {
  private final Provider<AppInternalsRepository> mInternalsProvider;

  public OutdatedPresenter_MembersInjector(Provider<AppInternalsRepository> mInternalsProvider) {
    this.mInternalsProvider = mInternalsProvider;
  }

  public static MembersInjector<OutdatedPresenter> create(
      Provider<AppInternalsRepository> mInternalsProvider) {
    return new OutdatedPresenter_MembersInjector(mInternalsProvider);
  }

  @Override
  public void injectMembers(OutdatedPresenter instance) {
    if (instance == null) {
      // Checked before get(), so a null target never triggers the provider.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mInternals = mInternalsProvider.get();
  }

  /**
   * Static single-field form; it has no null check, so a null instance fails on the field write.
   */
  public static void injectMInternals(OutdatedPresenter instance,
      Provider<AppInternalsRepository> mInternalsProvider) {
    instance.mInternals = mInternalsProvider.get();
  }
}
