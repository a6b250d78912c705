/*
 * Fills fourteen dependency fields of a MainPresenter that already exists, for the Dagger graph.
 * The constructor or create() stores one Provider per dependency; injectMembers then asks each
 * provider for a value in a fixed order and hands it to a matching static setter, which writes the
 * presenter field directly. Because the setters assign fields rather than call methods, those
 * fields must be visible to this package, and the presenter must be constructed before injection
 * runs.
 */
package de.quavera.dravelio.view.main;

import com.dravelio.logging.Logger;

import dagger.MembersInjector;

import de.quavera.dravelio.control.api.ApiManager;
import de.quavera.dravelio.control.debug.DebugInfoManager;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user.IUserManager;
import de.quavera.dravelio.control.vpn.IVpnManager;
import de.quavera.dravelio.helper.ErrorHelper;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.helper.PrettyPrintDebugMessageHelper;
import de.quavera.dravelio.helper.StringHelper;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

import javax.inject.Provider;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
    /**
     * Providers are held rather than their values, so each injectMembers call fetches values
     * again; whether those are new or shared objects depends on the binding behind each provider.
     */
    private final Provider<ApiManager> mApiManagerProvider;
    private final Provider<IUserManager> mUserManagerProvider;
    private final Provider<IVpnManager> mVpnManagerProvider;
    private final Provider<INotificationCenter> mNotificationCenterProvider;
    private final Provider<Logger> mLoggerProvider;
    private final Provider<ITrackingManager> mTrackerProvider;
    private final Provider<TelemetryRepository> mTelemetryProvider;
    private final Provider<StringHelper> mStringHelperProvider;
    private final Provider<InternetHelper> mInternetHelperProvider;
    private final Provider<ErrorHelper> mErrorHelperProvider;
    private final Provider<AppInternalsRepository> mAppInternalsProvider;
    private final Provider<DebugInfoManager> mDebugInfoManagerProvider;
    private final Provider<PrettyPrintDebugMessageHelper> mMessengerProvider;
    private final Provider<ConnectionTargetRepository> mTargetsStoreProvider;

    /**
     * Only stores the providers, so no dependency is created until injectMembers runs; no null
     * check is made here, so a missing provider fails only at injection time.
     */
    public MainPresenter_MembersInjector(Provider<ApiManager> mApiManagerProvider, Provider<IUserManager> mUserManagerProvider, Provider<IVpnManager> mVpnManagerProvider, Provider<INotificationCenter> mNotificationCenterProvider, Provider<Logger> mLoggerProvider, Provider<ITrackingManager> mTrackerProvider, Provider<TelemetryRepository> mTelemetryProvider, Provider<StringHelper> mStringHelperProvider, Provider<InternetHelper> mInternetHelperProvider, Provider<ErrorHelper> mErrorHelperProvider, Provider<AppInternalsRepository> mAppInternalsProvider, Provider<DebugInfoManager> mDebugInfoManagerProvider, Provider<PrettyPrintDebugMessageHelper> mMessengerProvider, Provider<ConnectionTargetRepository> mTargetsStoreProvider) {
        this.mApiManagerProvider = mApiManagerProvider;
        this.mUserManagerProvider = mUserManagerProvider;
        this.mVpnManagerProvider = mVpnManagerProvider;
        this.mNotificationCenterProvider = mNotificationCenterProvider;
        this.mLoggerProvider = mLoggerProvider;
        this.mTrackerProvider = mTrackerProvider;
        this.mTelemetryProvider = mTelemetryProvider;
        this.mStringHelperProvider = mStringHelperProvider;
        this.mInternetHelperProvider = mInternetHelperProvider;
        this.mErrorHelperProvider = mErrorHelperProvider;
        this.mAppInternalsProvider = mAppInternalsProvider;
        this.mDebugInfoManagerProvider = mDebugInfoManagerProvider;
        this.mMessengerProvider = mMessengerProvider;
        this.mTargetsStoreProvider = mTargetsStoreProvider;
    }

    @Override
    public void injectMembers(MainPresenter instance) {
        // Each provider is called once per injection, in this order, so if one throws, the fields
        // before it are already set and the fields after it keep their old values.
        injectMApiManager(instance, mApiManagerProvider.get());
        injectMUserManager(instance, mUserManagerProvider.get());
        injectMVpnManager(instance, mVpnManagerProvider.get());
        injectMNotificationCenter(instance, mNotificationCenterProvider.get());
        injectMLogger(instance, mLoggerProvider.get());
        injectMTracker(instance, mTrackerProvider.get());
        injectMTelemetry(instance, mTelemetryProvider.get());
        injectMStringHelper(instance, mStringHelperProvider.get());
        injectMInternetHelper(instance, mInternetHelperProvider.get());
        injectMErrorHelper(instance, mErrorHelperProvider.get());
        injectMAppInternals(instance, mAppInternalsProvider.get());
        injectMDebugInfoManager(instance, mDebugInfoManagerProvider.get());
        injectMMessenger(instance, mMessengerProvider.get());
        injectMTargetsStore(instance, mTargetsStoreProvider.get());
    }

    /**
     * Same result as the constructor, but typed as the MembersInjector interface, so callers see
     * only injectMembers.
     */
    public static MembersInjector<MainPresenter> create(Provider<ApiManager> mApiManagerProvider, Provider<IUserManager> mUserManagerProvider, Provider<IVpnManager> mVpnManagerProvider, Provider<INotificationCenter> mNotificationCenterProvider, Provider<Logger> mLoggerProvider, Provider<ITrackingManager> mTrackerProvider, Provider<TelemetryRepository> mTelemetryProvider, Provider<StringHelper> mStringHelperProvider, Provider<InternetHelper> mInternetHelperProvider, Provider<ErrorHelper> mErrorHelperProvider, Provider<AppInternalsRepository> mAppInternalsProvider, Provider<DebugInfoManager> mDebugInfoManagerProvider, Provider<PrettyPrintDebugMessageHelper> mMessengerProvider, Provider<ConnectionTargetRepository> mTargetsStoreProvider) {
        return new MainPresenter_MembersInjector(mApiManagerProvider, mUserManagerProvider, mVpnManagerProvider, mNotificationCenterProvider, mLoggerProvider, mTrackerProvider, mTelemetryProvider, mStringHelperProvider, mInternetHelperProvider, mErrorHelperProvider, mAppInternalsProvider, mDebugInfoManagerProvider, mMessengerProvider, mTargetsStoreProvider);
    }

    /**
     * Each static setter can be called on its own to set one field without an injector instance;
     * it overwrites the field's current value, and a null argument is stored as it is.
     */
    public static void injectMApiManager(MainPresenter instance, ApiManager mApiManager) {
        instance.mApiManager = mApiManager;
    }

    public static void injectMUserManager(MainPresenter instance, IUserManager mUserManager) {
        instance.mUserManager = mUserManager;
    }

    public static void injectMVpnManager(MainPresenter instance, IVpnManager mVpnManager) {
        instance.mVpnManager = mVpnManager;
    }

    public static void injectMNotificationCenter(MainPresenter instance, INotificationCenter mNotificationCenter) {
        instance.mNotificationCenter = mNotificationCenter;
    }

    public static void injectMLogger(MainPresenter instance, Logger mLogger) {
        instance.mLogger = mLogger;
    }

    public static void injectMTracker(MainPresenter instance, ITrackingManager mTracker) {
        instance.mTracker = mTracker;
    }

    public static void injectMTelemetry(MainPresenter instance, TelemetryRepository mTelemetry) {
        instance.mTelemetry = mTelemetry;
    }

    public static void injectMStringHelper(MainPresenter instance, StringHelper mStringHelper) {
        instance.mStringHelper = mStringHelper;
    }

    public static void injectMInternetHelper(MainPresenter instance, InternetHelper mInternetHelper) {
        instance.mInternetHelper = mInternetHelper;
    }

    public static void injectMErrorHelper(MainPresenter instance, ErrorHelper mErrorHelper) {
        instance.mErrorHelper = mErrorHelper;
    }

    public static void injectMAppInternals(MainPresenter instance, AppInternalsRepository mAppInternals) {
        instance.mAppInternals = mAppInternals;
    }

    public static void injectMDebugInfoManager(MainPresenter instance, DebugInfoManager mDebugInfoManager) {
        instance.mDebugInfoManager = mDebugInfoManager;
    }

    /**
     * The field named mMessenger takes a PrettyPrintDebugMessageHelper, so search by that type
     * when tracing its uses.
     */
    public static void injectMMessenger(MainPresenter instance, PrettyPrintDebugMessageHelper mMessenger) {
        instance.mMessenger = mMessenger;
    }

    /**
     * Likewise, mTargetsStore holds a ConnectionTargetRepository, although the field name does not
     * mention that type.
     */
    public static void injectMTargetsStore(MainPresenter instance, ConnectionTargetRepository mTargetsStore) {
        instance.mTargetsStore = mTargetsStore;
    }
}
