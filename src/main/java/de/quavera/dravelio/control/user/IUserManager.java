/*
 * Declares the account contract the rest of the app depends on: logging in with name and password
 * or with a CgApiTokenObj, logging out, creating an account, mail-based password recovery, trial
 * activation, and queries about the current user's plan, subscription, devices and features.
 * Actions return RxJava Completables, which run nothing until subscribed and signal only
 * completion or error, while the queries are synchronous getters. The current user can be set from
 * either a CgApiUser or a cgapi2 UserInfo.
 */
package de.quavera.dravelio.control.user;

import androidx.annotation.NonNull;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiTokenObj;
import dravelio.cgapi.CgApiUser;
import dravelio.cgapi2.model.users.UserInfo;

import io.reactivex.Completable;

import java.util.List;

/**
 * Extending the revoke listener means any IUserManager can be registered wherever
 * CgApiCommunicator expects an OnRevokeListener.
 */
public interface IUserManager extends CgApiCommunicator.OnRevokeListener {

    /* Login/out */
    Completable login(@NonNull final String name, @NonNull final String pass, final boolean encrypt, final boolean autoLogin);
    Completable login(@NonNull final CgApiTokenObj userAuthObj);
    Completable logout();

    /* User related lifetime events */
    Completable createUser(final String username, final String password);

    /* User information */
    CgApiUser getCurrentUser();
    boolean isLoggedIn();

    /* Password */
    Completable sendRecoveryMail(final String mailOrUsername);
    Completable changePassword(final String token, final String password);
    Completable recover(final String mailOrUsername, final boolean keepLoggedIn);

    /* Mail */
    boolean hasMail();
    String getUserMail();

    /* Trial */
    boolean isTrialActive();
    Completable activateTrialAndSendConfirmationMail();
    Long getTrialTime();
    Long getRemainingTrialTime();
    boolean needsConfirmation();
    boolean canActivateTrial();
    boolean canActivatePaidTrial();

    /* Misc */
    boolean isPremium();
    boolean hasActiveInAppSubscription();
    boolean isGoogleInApp();
    boolean hasTrialPlan();
    boolean isFreeUser();
    boolean isFreeAutoCreatedWithoutMail();
    /**
     * Unlike the other flags this returns a boxed Boolean, so a caller that unboxes it gets a
     * NullPointerException if an implementation returns null.
     */
    Boolean isNoTrialFreeUser();
    boolean isAutoCreated();
    boolean isBlocked();
    String getPlanId();
    String getUTCSubscriptionExpirationDate();
    String getToken();
    String getTokenSecret();
    String getUsername();

    Completable updateCurrentUser();

    void setCurrentUser(final CgApiUser user);

    int getMaxDevices();

    int getActivateDevices();

    String getProductName();

    String getPlanName();

    String getPlanFeatureName(CgApiFeature.Feature feature);

    String getPlanFeatureNameLocalization(CgApiFeature.Feature feature);

    Completable loadUser();

    void setCurrentUser(UserInfo info);

    @NonNull List<CgApiFeature.Feature> getActiveFeatures();

    @NonNull List<CgApiFeature.Feature> getPlanFeatures();

}
