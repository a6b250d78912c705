/*
 * Contract for account state and account actions. It offers status queries such as free, premium,
 * trial and blocked, plus asynchronous login, logout, user creation, password change and recovery,
 * which report through ApplicationContract callbacks. It extends
 * CgApiCommunicator.OnRevokeListener, so every implementation can be registered where such a
 * listener is expected.
 */
package de.quavera.dravelio.control.manager;

import androidx.annotation.NonNull;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiTokenObj;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.application.ApplicationContract;

public interface UserManager extends CgApiCommunicator.OnRevokeListener {

    boolean isFreeUser();

    boolean isPremium();

    boolean isTrialActive();

    /**
     * Returns a boxed Boolean, unlike its neighbours, so the type allows null and callers that
     * unbox it should check first.
     */
    Boolean isNoTrialFreeUser();

    boolean isBlocked();

    boolean isFreeAutoCreatedWithoutMail();

    void loadUser(ApplicationContract.ActionCallback callback);

    CgApiUser getCurrentUser();

    boolean isAutoCreated();

    boolean needsConfirmation();

    void logout(ApplicationContract.ActionCallback callback);

    void login(@NonNull CgApiTokenObj tokenObj, ApplicationContract.ActionCallback callback);

    /**
     * This login variant reports the loaded CgApiUser through a RetrieveCallback instead of a
     * plain ActionCallback.
     */
    void login(@NonNull String mail, @NonNull String token, boolean accessFromSession, ApplicationContract.RetrieveCallback<CgApiUser> callback);

    void activateTrialAndSendConfirmationMail(ApplicationContract.ActionCallback callback);

    void changePassword(String newPassword, String oldPassword, ApplicationContract.ActionCallback callback);

    void createUser(String username, String password, String vcode, ApplicationContract.ActionCallback callback);

    /**
     * Trial times are boxed Long values, so the type admits null as well as a number.
     */
    Long getRemainingTrialTime();

    Long getTrialTime();

    boolean isGoogleInApp();

    boolean hasActiveInAppSubscription();

    String getProductName();

    boolean hasTrialPlan();

    boolean canActivateTrial();

    void sendRecoveryMail(String mail, ApplicationContract.ActionCallback callback);

    boolean isLoggedIn();

    void recover(String mail, boolean confirm, ApplicationContract.ActionCallback callback);

    void updateCurrentUser(ApplicationContract.ActionCallback iActionCallback);

    boolean hasMail();
}
