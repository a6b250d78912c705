/*
 * Declares the app's internal bookkeeping. It covers the last selected profile, a recoverable-user
 * flag and flags for which messages are showing. It also holds the rate-dialog state with a
 * not-now counter, onboarding and welcome/expired-screen flags, and a client id obtained through
 * obtainCid. Error handling is a displayed-error counter with increment, read and reset, next to
 * an isFinalError check.
 */
package de.quavera.dravelio.data;

import de.quavera.dravelio.model.CgProfile;

public interface AppInternalsRepository {

    // last selected profile
    void setLastSelectedProfile(CgProfile profile);

    CgProfile getLastSelectedProfile();

    // recover cred stuff

    void setUserIsRecoverable(boolean isRecoverable);

    boolean getUserIsRecoverable();

    // current state stuff

    boolean isShowingUserRevokedMessage();

    void setShowingUserRevokedMessage(boolean isShowing);

    boolean isShowingServiceUnreachableMessage();

    void setShowingServiceUnreachableMessage(boolean isShowing);

    // rate me dialog stuff

    boolean isApplicationInstalledAlreadySend();

    void setApplicationInstalled(boolean isInstalled);

    void increaseRateNotNow();

    int getRateNotNowCounter();

    void setUserHasRated(boolean hasRated);

    boolean hasUserRated();

    boolean isShowingRateMeMessage();

    void setShowingRateMeMessage(boolean isShowing);

    // onboarding
    boolean hasSendOnboardingFinished();

    void setHasSendOnboardingFinished(boolean finished);

    // account info
    String obtainCid();

    boolean hasShownWelcomeScreen();

    void setHasShownWelcomeScreen(boolean hasShown);

    boolean hasShownExpiredScreen();

    void setHasShownExpiredScreen(boolean hasShown);

    // error handling

    boolean isFinalError();

    void incrementDisplayedErrorCounter();

    int getDisplayedErrorCounter();

    void resetDisplayedErrorCounter();

}
