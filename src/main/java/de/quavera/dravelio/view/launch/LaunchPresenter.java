/*
 * Runs the launch sequence as a chain of asynchronous steps, each callback starting the next:
 * fetch the service status, check the required app version, load the user, refresh it via the API,
 * prepare in-app purchase, possibly restore a subscription, then choose the screen to show.
 * update() is the entry and re-entry point, called at start, after the status call and on retry.
 * The bound view lives in mView between bindView and unbindView, and view calls are mostly guarded
 * by null checks because callbacks can complete after unbinding. Three boolean flags stop the
 * status fetch, the user reload and deep link parsing from repeating.
 */
package de.quavera.dravelio.view.launch;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.instabug.library.Instabug;

import dravelio.cgapi.CgApiException;
import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiResponse;
import dravelio.cgapi.CgApiServiceStatus;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.control.manager.PurchaseManager;
import de.quavera.dravelio.control.manager.UnexpectedResponseException;
import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.helper.DeepLinkHelper;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.helper.TimeHelper;
import de.quavera.dravelio.helper.Toaster;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.repositories.contracts.TrackingRepository;
import de.quavera.dravelio.tracking.SuperParameterManager;
import de.quavera.dravelio.tracking.model.ConnectionSource;
import de.quavera.dravelio.tracking.model.ConversionSource;
import de.quavera.dravelio.tracking.model.SuperParameter;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import javax.inject.Inject;

import org.json.JSONObject;

public class LaunchPresenter implements LaunchScreen.Presenter{
    private static final String TAG = LaunchPresenter.class.getSimpleName();

    /**
     * These fields are assigned from outside by LaunchPresenter_MembersInjector and must all be
     * set before update() is first called, because it uses several of them at once with no null
     * checks.
     */
    @Inject UserManager mUserManager;
    @Inject PurchaseManager mPurchaseManager;
    @Inject InAppPurchaseContract.Tracker mPurchaseTracker;
    @Inject AppInternalsRepository mInternals;
    @Inject DeepLinkHelper mMatcher;
    @Inject InternetHelper mInternet;
    @Inject CgApiServiceStatus mStatus;
    @Inject TrackingRepository mTrackingStore;
    @Inject SuperParameterManager mSuperManager;
    @Inject VpnConnection.Tracker mConnectionTracker;
    @Inject OptionsRepository mOptionsStore;
    @Inject VpnManager mVpnManager;
    @Inject TimeHelper mTimeHelper;
    @Inject Toaster mToaster;

    /**
     * Null while no view is bound; the asynchronous callbacks test it before touching the screen.
     */
    private LaunchScreen.View mView;
    /**
     * Set once onDeepLink acts on a recognised target, so a later checkForDeepLink goes to the
     * home screen instead of asking the view to parse the intent again.
     */
    private boolean deepLinkHandled = false;
    /**
     * Set when the status call completes with any result, so update() does not fetch again even if
     * the status stayed uninitialized.
     */
    private boolean triedToFetchStatus = false;
    /**
     * Allows one extra loadUser after an update failure that is not an API response; a second such
     * failure only logs.
     */
    private boolean updateUserRetry = false;


    @Override
    public void bindView(AbstractView view) {
        // The cast throws ClassCastException if the given AbstractView is not a LaunchScreen.View.
        mView = (LaunchScreen.View) view;
    }

    @Override
    public void unbindView() {
        mView = null;
    }

    @Override
    public void update() {
        // Refresh the cached time before any time based checks below
        mTimeHelper.updateTimeCache();

        // Branches are tested in order, so each call starts at most one step: status fetch,
        // outdated screen, user load, or the API refresh for a user already in memory.
        if(!mStatus.isInitialized() && !triedToFetchStatus){
            loadStatus();
        }
        else if(isAppVersionOutdated() && !mInternals.hasShownOutdatedScreenRecently()){
            handleAppVersionOutdated();
        }
        else if (mUserManager.getCurrentUser() == null) {
            loadUser();
        }else{
            onLoadUserSuccess();
        }
    }

    /**
     * Only the last dot-separated part of the "android" entry is compared with 110: "1.3.115"
     * yields 115 and true, while "1.3.98" yields 98 and false. A missing entry, or a last part
     * that is not an integer, is reported to crash reporting and counts as not outdated.
     */
    private boolean isAppVersionOutdated(){
        try {
            if(mStatus.getRequiredClientVersions().containsKey("android")) {
                String[] versionNumbers = mStatus.getRequiredClientVersions().get("android").split("\\.");
                int lastVersionNumber = Integer.parseInt(versionNumbers[versionNumbers.length-1]);
                return lastVersionNumber > 110;
            } else {
                FirebaseCrash.report(new IllegalArgumentException("Android min version not provided by status call"));
            }
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
        return false;
    }

    @Override
    public void onDeepLink(String scheme, String host, String path) {
        // Nothing happens, and deepLinkHandled stays false, while no view is bound or any URI part
        // is null; the same holds for an unknown scheme below.
        if(mView == null || scheme == null || host == null || path == null)
            return;
        if(mMatcher.known(scheme)){
            if(mMatcher.appRoot(host, path)){
                // Nothing special
                transitionToHomeScreen();
            }else if(mMatcher.recover(host, path)){
                // Recover
                transitionToHomeScreen(mMatcher.getRecoverToken(host,path));
            }else if(mMatcher.upgrade(host, path)){
                // Show Upgrade screen
                if(mUserManager.isTrialActive() || mUserManager.isNoTrialFreeUser()) {
                    // Reached only by trial users or free users without a trial.
                    mView.showUpgradeScreen(ConversionSource.DEEP_LINK);
                } else {
                    // user already upgraded
                    transitionToHomeScreen();
                }
            }else if(mMatcher.startProfile(host, path)){
                // Start Profile
                CgProfile profile = mMatcher.getProfileByDeepLinkPath(path);
                if(profile == null){
                    // Start previous profile or start WP (free)
                    profile = mInternals.getLastSelectedProfile() != null ? mInternals.getLastSelectedProfile() : CgProfile.WifiProtection;
                }
                // This check runs after the fallback too, so a link to UnblockContent, or to a
                // profile the current user may not use, starts WifiProtection instead.
                if(profile == CgProfile.UnblockContent || !profile.isAvailableForUser(mUserManager.getCurrentUser()))
                    profile = CgProfile.WifiProtection;

                // The chosen profile is saved as the last selection and the attempt is tracked as
                // an automatic deep-link connection before the VPN starts and the view closes to
                // the connection screen.
                mInternals.setLastSelectedProfile(profile);
                mConnectionTracker.trackConnectionAttempt(profile, ConnectionSource.DEEP_LINK,
                        VpnConnection.ConnectionTargetType.AUTOMATIC, mOptionsStore.getEnabledFeatures(profile, mUserManager.getCurrentUser()), null);
                mVpnManager.startVpn(); // will start profile
                mView.closeShowConnectionScreen(profile);
            }else{
                // Unknown deep link target
                return;
            }
            // Set only for the four recognised targets; the unknown-target branch returns before
            // reaching it.
            deepLinkHandled = true;
        }
    }

    private void loadStatus(){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Loading API status");
        // OK and CACHED both count as success; any other response takes the fallback path, and
        // both paths call update() again.
        mStatus.excuteServiceStatusCall(new CgApiItem.OnCompletionHandler() {
            @Override
            public void onCompletion(CgApiResponse cgApiResponse) {
                // Set before either handler runs, so the update() they call moves past the status
                // branch instead of fetching again.
                triedToFetchStatus = true;
                if(cgApiResponse == CgApiResponse.OK || cgApiResponse == CgApiResponse.CACHED){
                    handleStatusCallSuccess();
                }else {
                    handleStatusCallFail();
                }
            }
        });
    }

    private void handleStatusCallSuccess(){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Load API status succeeded");
        // The fresh status is persisted so that a later failed status call can fall back to it.
        mTrackingStore.setStatus(mStatus);
        update();
    }

    private void handleStatusCallFail(){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Load API status failed");
        // Fall back to the last stored status
        JSONObject cachedStatus = mTrackingStore.getStatus();
        // With nothing stored, mStatus is left as it was and update() continues with the version
        // check and the user load.
        if(cachedStatus != null){
            mStatus.parseJSON(cachedStatus);
        }
        // we still have to at least try to load the user
        update();
    }

    private void loadUser(){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Start loading user");
        // Success continues to the API refresh; failure shows the user-side error and waits for
        // onRetryClicked.
        mUserManager.loadUser(new ApplicationContract.ActionCallback() {
            @Override
            public void onSuccess() {
                onLoadUserSuccess();
            }

            @Override
            public void onFailure(Throwable throwable) {
                onLoadUserFail(throwable);
            }
        });
    }

    private void onLoadUserFail(Throwable throwable){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Loading user failed " + throwable.toString());
        FirebaseCrash.report(throwable);
        if(mView != null){
            mView.showErrorMessageUserSide();
        }
    }

    private void onLoadUserSuccess(){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Loading user success");
        // The API version tracking parameter is set only from an initialized status with a
        // non-empty PHP API value; otherwise the step is skipped.
        if(mStatus.isInitialized() && mStatus.getPhpApi() != null && !mStatus.getPhpApi().isEmpty())
            mSuperManager.set(SuperParameter.API_VERSION, mStatus.getPhpApi());
        // This also runs right after a fresh load, so every path that reaches here refreshes the
        // user via the API.
        updateUser();
    }

    private void updateUser(){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Starting to update user via API");
        mUserManager.updateCurrentUser(new ApplicationContract.ActionCallback() {
            @Override
            public void onSuccess() {
                onUpdateUserSuccess();
            }

            @Override
            public void onFailure(Throwable throwable) {
                onUpdateUserFail(throwable);
            }
        });
    }

    private void onUpdateUserFail(Throwable throwable){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Failed to update user via API " + throwable.toString());
        // An UnexpectedResponseException carrying NO_NETWORK or CACHED goes home with the user
        // data at hand; with any other API response the chain ends here with no view call.
        if(throwable instanceof UnexpectedResponseException){
            CgApiResponse response = ((UnexpectedResponseException) throwable).getApiResponse();
            if(response == CgApiResponse.NO_NETWORK || response == CgApiResponse.CACHED){
                transitionToHomeScreen();
            }
        }else if(!updateUserRetry){
            loadUser();
            updateUserRetry = true;
        }else{
            FirebaseCrash.logcat(Log.ERROR, TAG, "could not load user");
        }
    }

    private void onUpdateUserSuccess(){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Update user via API succeeded");
        initInAppPurchase();
    }

    private void initInAppPurchase(){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Init In-App purchase");
        // Initialization runs only while purchasing is not yet available; either way the chain
        // reaches onInitializationComplete, directly or through recovery.
        if(!mPurchaseManager.isAvailable()) {
            mPurchaseManager.initialize(new ApplicationContract.ActionCallback() {
                @Override
                public void onSuccess() {
                    onInAppPurchaseInitializeSuccess();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    onInAppPurchaseInitializeFailure(throwable);
                }
            });
        }else{
            FirebaseCrash.logcat(Log.DEBUG, TAG, "In-App already initialized purchase");
            onInitializationComplete();
        }
    }

    private void onInAppPurchaseInitializeFailure(Throwable throwable){
        FirebaseCrash.logcat(Log.WARN, TAG, "Unable to onRestore InApp Purchase due to " + throwable.toString());
        // The failure is reported but does not stop the launch.
        FirebaseCrash.report(throwable);
        onInitializationComplete();
    }

    private void onInAppPurchaseInitializeSuccess(){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Successfully initialized In-App purchase");
        // Recovery runs only for a free user who has a recoverable subscription; for example, a
        // premium user with one goes straight to completion.
        if(mPurchaseManager.hasRecoverableSubscription() && mUserManager.isFreeUser()){
            recover();
        }else{
            onInitializationComplete();
        }
    }

    private void recover(){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Free user and recoverable subscription detected: Recovering...");
        recover(false);
    }

    /**
     * The flag is false on the automatic path and true from onResetDevicesClicked; both paths
     * share mRecoverCallback, so results land in onRecoverSuccess or onRecoverFailure.
     */
    private void recover(boolean resetOtherDevices){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Starting to recover purchase");
        mPurchaseManager.recover(resetOtherDevices, mRecoverCallback);

    }

    private void onRecoverFailure(Throwable throwable){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Recover purchase failed " + throwable.toString());
        mPurchaseTracker.trackPurchaseRecoverFailed(mPurchaseManager.getPurchaseFailReason(throwable));
        if(throwable instanceof CgApiException){
            CgApiException apiThrowable = (CgApiException) throwable;
            // RESET_REQUIRED and UPGRADE_REQUIRED end the chain with a message and wait for the
            // user; any other error, API or not, still continues to onInitializationComplete.
            if(apiThrowable.getErrorCode() == CgApiResponse.RESET_REQUIRED.getCode() || apiThrowable.getErrorCode() == CgApiResponse.UPGRADE_REQUIRED.getCode()){
                if(apiThrowable.getErrorCode() == CgApiResponse.RESET_REQUIRED.getCode()){
                    onMaximumDevicesReached();
                }else{
                    onUpgradeRequired();
                }
                return;
            }
        }
        onInitializationComplete();
    }

    private void onRecoverSuccess(){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Successfully recovered purchase");
        mPurchaseTracker.trackPurchaseRecoverSuccess();
        onInitializationComplete();
    }

    private void onUpgradeRequired(){
        if(mView != null) {
            mView.showMaximumDevicesReachedMessage();
        }
    }

    /**
     * After this message, onResetDevicesClicked runs recovery again with other devices reset.
     */
    private void onMaximumDevicesReached(){
        if(mView != null) {
            mView.showMaximumDevicesReachedMessage();
        }
    }

    private void onInitializationComplete(){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Initialization completed");
        // While the service-unreachable or user-revoked message is showing, no screen is chosen.
        if(mInternals.isShowingServiceUnreachableMessage() || mInternals.isShowingUserRevokedMessage()){
            return;
        }
        Boolean isTrial = mUserManager.isTrialActive();
        // A null trial state shows the CG-side error and ends the chain.
        if(isTrial == null) {
            if (mView != null) {
                mView.showErrorMessageCGSide();
            }
            return;
        }
        Boolean firstTrialRun = isTrial && !mInternals.hasShownWelcomeScreen();
        Boolean showTrialExpired = mUserManager.isNoTrialFreeUser();
        Boolean showExpired = mInternals.hasShownExpiredScreen();
        Boolean isPremium = mUserManager.isGoogleInApp() || mUserManager.isPremium();

        // The order decides the screen. Premium or in-app users go to the deep link or home.
        // Otherwise a first trial run shows the welcome screen, a free user without a trial who
        // has not yet seen the expired screen gets it, an active trial shows the countdown, and
        // anyone left goes to the deep link or home. For example, a trial user who already saw the
        // welcome screen gets the countdown.
        if(mView != null) {
            if (isPremium) {
                checkForDeepLink();
            } else {
                if (firstTrialRun) {
                    // Welcome screen
                    mView.showWelcomeScreen();
                } else {
                    if (showTrialExpired && !showExpired) {
                        mView.showExpiredScreen();
                    } else {
                        if (isTrial) {
                            // Countdown screen
                            mView.showCountdownScreen();
                        } else {
                            checkForDeepLink();
                        }
                    }
                }
            }
        }
    }

    private void checkForDeepLink(){
        // With a pending link not yet handled, the view parses its intent and this returns without
        // going home; once onDeepLink has marked a link handled, the home screen follows.
        if(mView.hasDeepLink() && !deepLinkHandled){
            FirebaseCrash.logcat(Log.DEBUG, TAG, "Deep link detected");
            mView.parseIntent();
            return;
        }
        transitionToHomeScreen();
    }

    private void transitionToHomeScreen(){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Transition to home screen");
        if(mView != null) {
            mView.closeShowHomeScreen(null);
        }
    }

    /**
     * The token comes from the recover deep link and is passed through to the home screen.
     */
    private void transitionToHomeScreen(String recover){
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Transition to home screen with recover token");
        if(mView != null) {
            mView.closeShowHomeScreen(recover);
        }
    }

    private void handleAppVersionOutdated(){
        FirebaseCrash.logcat(Log.ERROR, TAG, "App version outdated");
        if(mView != null){
            mView.showOutdatedScreen();
        }
        // This is recorded even with no view bound, so the outdated screen is skipped until
        // hasShownOutdatedScreenRecently turns false again.
        mInternals.setHasShownOutdatedScreenLately(true);
    }

    @Override
    public void onRetryClicked() {
        // Restarts from the top; triedToFetchStatus stays true, so the status call is not
        // repeated.
        update();
    }

    @Override
    public void onGoBackClicked() {
        if(mView != null){
            mView.closeOk();
        }
    }

    @Override
    public void onReturnedFromTrialScreen(int requestCode, int resultCode) {
        // For 1111, an OK result continues to the deep link or home and any other result closes;
        // 2222 and 3333 continue whatever the result; other codes are ignored.
        switch (requestCode){
            case 1111:
                if(mView != null){
                    if(resultCode == Activity.RESULT_OK){
                        checkForDeepLink();
                    }else{
                        mView.closeOk();
                    }
                }
                break;
            case 2222:
            case 3333:
                checkForDeepLink();
                break;
        }
    }

    @Override
    public void onContactSupportClicked() {
        // Start Instabug
        Instabug.invoke();
    }

    @Override
    public void onResetDevicesClicked() {
        // Retries recovery with resetOtherDevices set to true.
        recover(true);
    }

    /**
     * Shared by both recover overloads; on success it toasts before tracking the recovery and
     * completing the launch.
     */
    private ApplicationContract.ActionCallback mRecoverCallback = new ApplicationContract.ActionCallback() {
        @Override
        public void onSuccess() {
            mToaster.toastRecoverySuccess();
            LaunchPresenter.this.onRecoverSuccess();
        }

        @Override
        public void onFailure(Throwable throwable) {
            LaunchPresenter.this.onRecoverFailure(throwable);
        }
    };
}
