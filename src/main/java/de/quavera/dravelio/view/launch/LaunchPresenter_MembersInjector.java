/*
 * Fills the fourteen @Inject fields of LaunchPresenter from Dagger Providers. The constructor, or
 * create, captures one Provider per field, and injectMembers later calls get() on each and assigns
 * the result, so dependencies are resolved at injection time, not when the injector is built. Each
 * static injectM method sets a single field from a given Provider. The fields are package-private,
 * so the injector must share LaunchPresenter's package to assign them.
 */
package de.quavera.dravelio.view.launch;

import dravelio.cgapi.CgApiServiceStatus;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.PurchaseManager;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.helper.DeepLinkHelper;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.helper.TimeHelper;
import de.quavera.dravelio.helper.Toaster;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.repositories.contracts.TrackingRepository;
import de.quavera.dravelio.tracking.SuperParameterManager;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import javax.inject.Provider;

public final class LaunchPresenter_MembersInjector implements MembersInjector<LaunchPresenter>{
    /**
     * Each Provider is stored unresolved; get() runs only in injectMembers or the single-field
     * methods.
     */
    private final Provider<UserManager> mUserManagerProvider;
    private final Provider<AppInternalsRepository> mInternalsProvider;
    private final Provider<DeepLinkHelper> mMatcherProvider;
    private final Provider<InternetHelper> mInternetProvider;
    private final Provider<CgApiServiceStatus> mStatusProvider;
    private final Provider<TrackingRepository> mTrackingStoreProvider;
    private final Provider<SuperParameterManager> mSuperManagerProvider;
    private final Provider<VpnConnection.Tracker> mConnectionTrackerProvider;
    private final Provider<OptionsRepository> mOptionsStoreProvider;
    private final Provider<PurchaseManager> mPurchaseManagerProvider;
    private final Provider<InAppPurchaseContract.Tracker> mPurchaseTrackerProvider;
    private final Provider<VpnManager> mVpnManagerProvider;
    private final Provider<TimeHelper> mTimeHelperProvider;
    private final Provider<Toaster> mToasterProvider;

    /**
     * Every parameter has a distinct Provider type, so passing the providers in the wrong order
     * fails to compile instead of wiring the wrong field.
     */
    public LaunchPresenter_MembersInjector(Provider<UserManager> mUserManagerProvider,
            Provider<AppInternalsRepository> mInternalsProvider,
            Provider<DeepLinkHelper> mMatcherProvider,
            Provider<InternetHelper> mInternetProvider,
            Provider<CgApiServiceStatus> mStatusProvider,
            Provider<TrackingRepository> mTrackingStoreProvider,
            Provider<SuperParameterManager> mSuperManagerProvider,
            Provider<VpnConnection.Tracker> mConnectionTrackerProvider,
            Provider<OptionsRepository> mOptionsStoreProvider,
            Provider<PurchaseManager> mPurchaseManagerProvider,
            Provider<InAppPurchaseContract.Tracker> mPurchaseTrackerProvider,
            Provider<VpnManager> mVpnManagerProvider,
            Provider<TimeHelper> mTimeHelperProvider,
            Provider<Toaster> mToasterProvider) {
        this.mUserManagerProvider = mUserManagerProvider;
        this.mInternalsProvider = mInternalsProvider;
        this.mMatcherProvider = mMatcherProvider;
        this.mInternetProvider = mInternetProvider;
        this.mStatusProvider = mStatusProvider;
        this.mTrackingStoreProvider = mTrackingStoreProvider;
        this.mSuperManagerProvider = mSuperManagerProvider;
        this.mConnectionTrackerProvider = mConnectionTrackerProvider;
        this.mOptionsStoreProvider = mOptionsStoreProvider;
        this.mPurchaseManagerProvider = mPurchaseManagerProvider;
        this.mPurchaseTrackerProvider = mPurchaseTrackerProvider;
        this.mVpnManagerProvider = mVpnManagerProvider;
        this.mTimeHelperProvider = mTimeHelperProvider;
        this.mToasterProvider = mToasterProvider;
    }

    /**
     * Static factory equivalent to the constructor, typed as the MembersInjector interface.
     */
    public static MembersInjector<LaunchPresenter> create(
            Provider<UserManager> mUserManagerProvider,
            Provider<AppInternalsRepository> mInternalsProvider,
            Provider<DeepLinkHelper> mMatcherProvider,
            Provider<InternetHelper> mInternetProvider,
            Provider<CgApiServiceStatus> mStatusProvider,
            Provider<TrackingRepository> mTrackingStoreProvider,
            Provider<SuperParameterManager> mSuperManagerProvider,
            Provider<VpnConnection.Tracker> mConnectionTrackerProvider,
            Provider<OptionsRepository> mOptionsStoreProvider,
            Provider<PurchaseManager> mPurchaseManagerProvider,
            Provider<InAppPurchaseContract.Tracker> mPurchaseTrackerProvider,
            Provider<VpnManager> mVpnManagerProvider,
            Provider<TimeHelper> mTimeHelperProvider,
            Provider<Toaster> mToasterProvider) {
        return new LaunchPresenter_MembersInjector(mUserManagerProvider,
                mInternalsProvider,
                mMatcherProvider,
                mInternetProvider,
                mStatusProvider,
                mTrackingStoreProvider,
                mSuperManagerProvider,
                mConnectionTrackerProvider,
                mOptionsStoreProvider,
                mPurchaseManagerProvider,
                mPurchaseTrackerProvider,
                mVpnManagerProvider,
                mTimeHelperProvider,
                mToasterProvider);
    }

    @Override
    public void injectMembers(LaunchPresenter instance) {
        // A null instance is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fields are filled in this order; if a get() throws, the fields above keep their new
            // values and those below are left untouched. LaunchPresenter.update() reads
            // mTimeHelper, mStatus, mInternals and mUserManager straight away, so this must finish
            // before the view triggers update().
            instance.mUserManager = mUserManagerProvider.get();
            instance.mInternals = mInternalsProvider.get();
            instance.mMatcher = mMatcherProvider.get();
            instance.mInternet = mInternetProvider.get();
            instance.mStatus = mStatusProvider.get();
            instance.mTrackingStore = mTrackingStoreProvider.get();
            instance.mSuperManager = mSuperManagerProvider.get();
            instance.mConnectionTracker = mConnectionTrackerProvider.get();
            instance.mOptionsStore = mOptionsStoreProvider.get();
            instance.mPurchaseManager = mPurchaseManagerProvider.get();
            instance.mPurchaseTracker = mPurchaseTrackerProvider.get();
            instance.mVpnManager = mVpnManagerProvider.get();
            instance.mTimeHelper = mTimeHelperProvider.get();
            instance.mToaster = mToasterProvider.get();
        }
    }

    /**
     * Sets only mUserManager, like the matching line of injectMembers but without its null check,
     * so a null instance throws on the field write.
     */
    public static void injectMUserManager(LaunchPresenter instance, Provider<UserManager> mUserManagerProvider) {
        instance.mUserManager = mUserManagerProvider.get();
    }

    public static void injectMInternals(LaunchPresenter instance, Provider<AppInternalsRepository> mInternalsProvider) {
        instance.mInternals = mInternalsProvider.get();
    }

    /**
     * onDeepLink calls mMatcher without a null check, so this must be set before any deep link is
     * delivered.
     */
    public static void injectMMatcher(LaunchPresenter instance, Provider<DeepLinkHelper> mMatcherProvider) {
        instance.mMatcher = mMatcherProvider.get();
    }

    public static void injectMInternet(LaunchPresenter instance, Provider<InternetHelper> mInternetProvider) {
        instance.mInternet = mInternetProvider.get();
    }

    /**
     * Each call makes a new get(), so injecting twice may replace the held status object,
     * depending on how the binding is scoped.
     */
    public static void injectMStatus(LaunchPresenter instance, Provider<CgApiServiceStatus> mStatusProvider) {
        instance.mStatus = mStatusProvider.get();
    }

    public static void injectMTrackingStore(LaunchPresenter instance,
            Provider<TrackingRepository> mTrackingStoreProvider) {
        instance.mTrackingStore = mTrackingStoreProvider.get();
    }

    public static void injectMSuperManager(LaunchPresenter instance,
            Provider<SuperParameterManager> mSuperManagerProvider) {
        instance.mSuperManager = mSuperManagerProvider.get();
    }

    public static void injectMConnectionTracker(LaunchPresenter instance,
            Provider<VpnConnection.Tracker> mConnectionTrackerProvider) {
        instance.mConnectionTracker = mConnectionTrackerProvider.get();
    }

    public static void injectMOptionsStore(LaunchPresenter instance,
            Provider<OptionsRepository> mOptionsStoreProvider) {
        instance.mOptionsStore = mOptionsStoreProvider.get();
    }

    public static void injectMPurchaseManager(LaunchPresenter instance,
            Provider<PurchaseManager> mPurchaseManagerProvider) {
        instance.mPurchaseManager = mPurchaseManagerProvider.get();
    }

    public static void injectMPurchaseTracker(LaunchPresenter instance,
            Provider<InAppPurchaseContract.Tracker> mPurchaseTrackerProvider) {
        instance.mPurchaseTracker = mPurchaseTrackerProvider.get();
    }

    public static void injectMVpnManager(LaunchPresenter instance,
            Provider<VpnManager> mVpnManagerProvider) {
        instance.mVpnManager = mVpnManagerProvider.get();
    }

    /**
     * LaunchPresenter.update() calls mTimeHelper first, so this must be set before update() runs.
     */
    public static void injectMTimeHelper(LaunchPresenter instance,
            Provider<TimeHelper> mTimeHelperProvider) {
        instance.mTimeHelper = mTimeHelperProvider.get();
    }

    /**
     * mToaster is read only in the success path of the recover callback, so it is first needed
     * once purchase recovery can run.
     */
    public static void injectMToaster(LaunchPresenter instance,
            Provider<Toaster> mToasterProvider) {
        instance.mToaster = mToasterProvider.get();
    }
}
