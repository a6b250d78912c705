/*
 * Assigns PrivacyPresenter's three dependency fields from Dagger providers. The constructor or
 * create stores one provider per dependency. injectMembers then calls get on each provider and
 * writes the result straight into the presenter's field, in the order app internals, settings,
 * tracker. The static inject methods let one field be set alone with a value the caller supplies.
 */
package de.quavera.dravelio.view.privacy;

import dagger.MembersInjector;

import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

import javax.inject.Provider;

public final class PrivacyPresenter_MembersInjector implements MembersInjector<PrivacyPresenter> {
	private final Provider<AppInternalsRepository> mAppInternalRepositoryProvider;

	private final Provider<SettingsRepository> mSettingsRepositoryProvider;

	private final Provider<ITrackingManager> mTrackerProvider;

	public PrivacyPresenter_MembersInjector(
			Provider<AppInternalsRepository> mAppInternalRepositoryProvider,
			Provider<SettingsRepository> mSettingsRepositoryProvider,
			Provider<ITrackingManager> mTrackerProvider) {
		this.mAppInternalRepositoryProvider = mAppInternalRepositoryProvider;
		this.mSettingsRepositoryProvider = mSettingsRepositoryProvider;
		this.mTrackerProvider = mTrackerProvider;
	}

	public static MembersInjector<PrivacyPresenter> create(
			Provider<AppInternalsRepository> mAppInternalRepositoryProvider,
			Provider<SettingsRepository> mSettingsRepositoryProvider,
			Provider<ITrackingManager> mTrackerProvider) {
		return new PrivacyPresenter_MembersInjector(
				mAppInternalRepositoryProvider, mSettingsRepositoryProvider, mTrackerProvider);
	}

	@Override
	public void injectMembers(PrivacyPresenter instance) {
		// Each get may build a new object or return a shared one, depending on how the provider
		// was bound; the fields are assigned in the order of these three calls.
		injectMAppInternalRepository(instance, mAppInternalRepositoryProvider.get());
		injectMSettingsRepository(instance, mSettingsRepositoryProvider.get());
		injectMTracker(instance, mTrackerProvider.get());
	}

	public static void injectMAppInternalRepository(
			PrivacyPresenter instance, AppInternalsRepository mAppInternalRepository) {
		// The presenter's field is written directly, so it must be visible from this package.
		instance.mAppInternalRepository = mAppInternalRepository;
	}

	public static void injectMSettingsRepository(
			PrivacyPresenter instance, SettingsRepository mSettingsRepository) {
		instance.mSettingsRepository = mSettingsRepository;
	}

	public static void injectMTracker(PrivacyPresenter instance, ITrackingManager mTracker) {
		instance.mTracker = mTracker;
	}
}
