/*
 * Fills ExpiredPresenter's repository and tracker fields from two providers. ExpiredModule creates
 * the presenter with its no-argument constructor, so these fields stay null until an injection
 * like this runs. injectMembers rejects a null presenter and then sets the repository before the
 * tracker. The static helpers each set one field without the null check.
 */
package de.quavera.dravelio.view.expired;

import dagger.MembersInjector;

import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import javax.inject.Provider;

public final class ExpiredPresenter_MembersInjector implements MembersInjector<ExpiredPresenter> {

    private final Provider<AppInternalsRepository> mInternalsProvider;
    private final Provider<InAppPurchaseContract.Tracker> mTrackerProvider;

    public ExpiredPresenter_MembersInjector(
            Provider<AppInternalsRepository> mInternalsProvider,
            Provider<InAppPurchaseContract.Tracker> mTrackerProvider) {
        // The providers are only stored here, and get() is called on them each time members are
        // injected.
        this.mInternalsProvider = mInternalsProvider;
        this.mTrackerProvider = mTrackerProvider;
    }

    public static MembersInjector<ExpiredPresenter> create(
            Provider<AppInternalsRepository> mInternalsProvider,
            Provider<InAppPurchaseContract.Tracker> mTrackerProvider) {
        return new ExpiredPresenter_MembersInjector(mInternalsProvider, mTrackerProvider);
    }

    @Override
    public void injectMembers(ExpiredPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // The assignments write the package-private fields directly, so this class must stay in
        // the presenter's package.
        instance.mInternals = mInternalsProvider.get();
        instance.mTracker = mTrackerProvider.get();
    }

    public static void injectMInternals(
            ExpiredPresenter instance, Provider<AppInternalsRepository> mInternalsProvider) {
        instance.mInternals = mInternalsProvider.get();
    }

    public static void injectMTracker(
            ExpiredPresenter instance, Provider<InAppPurchaseContract.Tracker> mTrackerProvider) {
        instance.mTracker = mTrackerProvider.get();
    }
}
