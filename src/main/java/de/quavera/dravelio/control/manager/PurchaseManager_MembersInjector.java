/*
 * Fills the ten dependency fields of an existing PurchaseManager from providers passed in at
 * construction. injectMembers() writes all ten fields in one pass and resolves each provider at
 * that moment. The static injectX methods each set one field from a given provider, for callers
 * that inject fields one at a time. The PurchaseManager itself is created elsewhere; this class
 * only assigns to its fields.
 */
package de.quavera.dravelio.control.manager;

import android.content.Context;

import dravelio.cgapi.CgApiInAppPurchase;
import dravelio.cgapi.CgApiProductGroups;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.LogHelper;
import de.quavera.dravelio.helper.ProductHelper;
import de.quavera.dravelio.helper.TimeHelper;
import de.quavera.dravelio.helper.Toaster;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import javax.inject.Provider;

public final class PurchaseManager_MembersInjector implements MembersInjector<PurchaseManager> {
    /**
     * Like every provider here, it is asked once per injectMembers call, so repeated injections
     * request a Context each time.
     */
    private final Provider<Context> mContextProvider;

    private final Provider<CgApiProductGroups> mGroupsProvider;

    private final Provider<UserManager> mUserManagerProvider;

    private final Provider<ProductHelper> mProductHelperProvider;

    private final Provider<CgApiInAppPurchase> mInAppPurchaseProvider;

    private final Provider<LogHelper> mLoggerProvider;

    /**
     * Supplies a PurchaseManager.BillingClientProvider object, which is stored in a field of the
     * same name; the field holds the resolved object, not this Provider.
     */
    private final Provider<PurchaseManager.BillingClientProvider> mBillingClientProvider;

    private final Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider;

    private final Provider<TimeHelper> mTimeHelperProvider;

    private final Provider<Toaster> mToasterProvider;

    /**
     * Keeps every provider unresolved; nothing is requested until injectMembers or a static inject
     * method runs.
     */
    public PurchaseManager_MembersInjector(
            Provider<Context> mContextProvider,
            Provider<CgApiProductGroups> mGroupsProvider,
            Provider<UserManager> mUserManagerProvider,
            Provider<ProductHelper> mProductHelperProvider,
            Provider<CgApiInAppPurchase> mInAppPurchaseProvider,
            Provider<LogHelper> mLoggerProvider,
            Provider<PurchaseManager.BillingClientProvider> mBillingClientProvider,
            Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider,
            Provider<TimeHelper> mTimeHelperProvider,
            Provider<Toaster> mToasterProvider) {
        this.mContextProvider = mContextProvider;
        this.mGroupsProvider = mGroupsProvider;
        this.mUserManagerProvider = mUserManagerProvider;
        this.mProductHelperProvider = mProductHelperProvider;
        this.mInAppPurchaseProvider = mInAppPurchaseProvider;
        this.mLoggerProvider = mLoggerProvider;
        this.mBillingClientProvider = mBillingClientProvider;
        this.mConversionTrackerProvider = mConversionTrackerProvider;
        this.mTimeHelperProvider = mTimeHelperProvider;
        this.mToasterProvider = mToasterProvider;
    }

    @Override
    public void injectMembers(PurchaseManager instance) {
        // A null target is rejected before any provider is touched, so no dependency is created
        // for nothing.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fields are written in this order. If a provider throws partway, the fields before it
            // are already set and the rest keep their earlier values.
            instance.mContext = mContextProvider.get();
            instance.mGroups = mGroupsProvider.get();
            instance.mUserManager = mUserManagerProvider.get();
            instance.mProductHelper = mProductHelperProvider.get();
            instance.mInAppPurchase = mInAppPurchaseProvider.get();
            instance.mLogger = mLoggerProvider.get();
            instance.mBillingClientProvider = mBillingClientProvider.get();
            instance.mConversionTracker = mConversionTrackerProvider.get();
            instance.mTimeHelper = mTimeHelperProvider.get();
            // Once this line runs, the instance holds a value from every provider. injectMembers
            // returns nothing, so the caller keeps using the same object.
            instance.mToaster = mToasterProvider.get();
        }
    }

    /**
     * Builds the same injector as the constructor, typed as the MembersInjector interface.
     */
    public static MembersInjector<PurchaseManager> create(
            Provider<Context> mContextProvider,
            Provider<CgApiProductGroups> mGroupsProvider,
            Provider<UserManager> mUserManagerProvider,
            Provider<ProductHelper> mProductHelperProvider,
            Provider<CgApiInAppPurchase> mInAppPurchaseProvider,
            Provider<LogHelper> mLoggerProvider,
            Provider<PurchaseManager.BillingClientProvider> mBillingClientProvider,
            Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider,
            Provider<TimeHelper> mTimeHelperProvider,
            Provider<Toaster> mToasterProvider) {
        return new PurchaseManager_MembersInjector(
                mContextProvider,
                mGroupsProvider,
                mUserManagerProvider,
                mProductHelperProvider,
                mInAppPurchaseProvider,
                mLoggerProvider,
                mBillingClientProvider,
                mConversionTrackerProvider,
                mTimeHelperProvider,
                mToasterProvider);
    }

    /**
     * Each static inject method sets one field and lacks the null check of injectMembers, so a
     * null instance fails with a NullPointerException at the assignment, after the provider has
     * already been asked.
     */
    public static void injectMContext(PurchaseManager instance, Provider<Context> mContextProvider) {
        instance.mContext = mContextProvider.get();
    }

    public static void injectMGroups(
            PurchaseManager instance, Provider<CgApiProductGroups> mGroupsProvider) {
        instance.mGroups = mGroupsProvider.get();
    }

    public static void injectMUserManager(
            PurchaseManager instance, Provider<UserManager> mUserManagerProvider) {
        instance.mUserManager = mUserManagerProvider.get();
    }

    public static void injectMProductHelper(
            PurchaseManager instance, Provider<ProductHelper> mProductHelperProvider) {
        instance.mProductHelper = mProductHelperProvider.get();
    }

    public static void injectMInAppPurchase(
            PurchaseManager instance, Provider<CgApiInAppPurchase> mInAppPurchaseProvider) {
        instance.mInAppPurchase = mInAppPurchaseProvider.get();
    }

    public static void injectMLogger(PurchaseManager instance, Provider<LogHelper> mLoggerProvider) {
        instance.mLogger = mLoggerProvider.get();
    }

    /**
     * Writes the resolved value into the field also named mBillingClientProvider, not the Provider
     * passed in.
     */
    public static void injectMBillingClientProvider(
            PurchaseManager instance, Provider<PurchaseManager.BillingClientProvider> mBillingClientProvider) {
        instance.mBillingClientProvider = mBillingClientProvider.get();
    }

    public static void injectMConversionTracker(
            PurchaseManager instance, Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider) {
        instance.mConversionTracker = mConversionTrackerProvider.get();
    }

    /**
     * These methods resolve their provider at call time, so calling one twice can install two
     * different instances if the provider returns a new object on each get().
     */
    public static void injectMTimeHelper(
            PurchaseManager instance, Provider<TimeHelper> mTimeHelperProvider) {
        instance.mTimeHelper = mTimeHelperProvider.get();
    }

    public static void injectMToaster(
            PurchaseManager instance, Provider<Toaster> mToasterProvider) {
        instance.mToaster = mToasterProvider.get();
    }
}
