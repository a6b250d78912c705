/*
 * Persists small app-wide flags, counters and identifiers in one SharedPreferences instance, one
 * key per value, and implements AppInternalsRepository. Every getter reads its key with a fixed
 * default of false, 0 or null, so an unset value reads like a fresh install. Setters write with
 * apply(), except the displayed-error counter, which uses commit(). The installation helper is
 * used only to create the client id the first time obtainCid finds none stored.
 */
package de.quavera.dravelio.data;

import android.content.SharedPreferences;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.utils.InstallationHelper;

public class AppInternalsStore implements AppInternalsRepository {

    private final SharedPreferences sharedPreferences;

    private final InstallationHelper mInstallationHelper;

    public AppInternalsStore(SharedPreferences sharedPreferences, InstallationHelper installationHelper) {
        this.sharedPreferences = sharedPreferences;
        this.mInstallationHelper = installationHelper;
    }

    /**
     * The profile is stored as its enum constant name, so renaming a CgProfile constant leaves
     * earlier saved values unreadable.
     */
    private static final String LAST_SELECTED_PROFILE_IDENTIFIER = "lastSelectedProfile";

    @Override
    public void setLastSelectedProfile(CgProfile profile) {
        // profile must be non-null, because name() is called on it.
        sharedPreferences.edit().putString(LAST_SELECTED_PROFILE_IDENTIFIER, profile.name()).apply();
    }

    @Override
    public CgProfile getLastSelectedProfile() {
        final String profileName = sharedPreferences.getString(LAST_SELECTED_PROFILE_IDENTIFIER, null);
        // With nothing stored the method returns null. A stored name that matches no CgProfile
        // constant makes valueOf throw IllegalArgumentException.
        if (profileName != null)
            return CgProfile.valueOf(profileName);
        return null;
    }

    // region cred recoverable
    private static final String USER_IS_RECOVERABLE = "isRecoverable";

    @Override
    public void setUserIsRecoverable(boolean isRecoverable) {
        sharedPreferences.edit().putBoolean(USER_IS_RECOVERABLE, isRecoverable).apply();
    }

    @Override
    public boolean getUserIsRecoverable() {
        return sharedPreferences.getBoolean(USER_IS_RECOVERABLE, false);
    }

    // endregion

    // region current state

    private static final String IS_SHOWING_USER_REVOKED_MESSAGE = "isShowingUserRevokedMessage";
    private static final String IS_SHOWING_SERVICE_UNREACHABLE_MESSAGE = "isShowingServiceUnreachableMessage";

    @Override
    public boolean isShowingUserRevokedMessage() {
        return sharedPreferences.getBoolean(IS_SHOWING_USER_REVOKED_MESSAGE, false);
    }

    @Override
    public void setShowingUserRevokedMessage(boolean isShowing) {
        sharedPreferences.edit().putBoolean(IS_SHOWING_USER_REVOKED_MESSAGE, isShowing).apply();
    }

    @Override
    public boolean isShowingServiceUnreachableMessage() {
        return sharedPreferences.getBoolean(IS_SHOWING_SERVICE_UNREACHABLE_MESSAGE, false);
    }

    @Override
    public void setShowingServiceUnreachableMessage(boolean isShowing) {
        sharedPreferences.edit().putBoolean(IS_SHOWING_SERVICE_UNREACHABLE_MESSAGE, isShowing).apply();
    }

    // endregion

    // region application installed

    private static final String APPLICATION_INSTALLED_ALREADY_SEND = "applicationInstalledAlreadyInstalled";

    @Override
    public boolean isApplicationInstalledAlreadySend() {
        return sharedPreferences.getBoolean(APPLICATION_INSTALLED_ALREADY_SEND, false);
    }

    @Override
    public void setApplicationInstalled(boolean isInstalled) {
        // Writes the same key that isApplicationInstalledAlreadySend reads, so passing true makes
        // that getter return true from then on.
        sharedPreferences.edit().putBoolean(APPLICATION_INSTALLED_ALREADY_SEND, isInstalled).apply();
    }

    // endregion

    // region rate dialog
    private static final String HAS_USER_RATED = "hasUserRated";
    private static final String RATE_NOT_NOW_COUNTER = "rateNotNowCounter";
    private static final String IS_SHOWING_RATE_ME_MESSAGE = "isShowingRateMeMessage";

    @Override
    public void increaseRateNotNow() {
        // Read-then-write on a counter that starts from 0 when unset, so the first call stores 1
        // and the third stores 3.
        int notNowCount = getRateNotNowCounter();
        notNowCount += 1;
        sharedPreferences.edit().putInt(RATE_NOT_NOW_COUNTER, notNowCount).apply();
    }

    @Override
    public int getRateNotNowCounter() {
        return sharedPreferences.getInt(RATE_NOT_NOW_COUNTER, 0);
    }

    @Override
    public void setUserHasRated(boolean hasRated) {
        sharedPreferences.edit().putBoolean(HAS_USER_RATED, hasRated).apply();
    }

    @Override
    public boolean hasUserRated() {
        return sharedPreferences.getBoolean(HAS_USER_RATED, false);
    }

    @Override
    public boolean isShowingRateMeMessage() {
        return sharedPreferences.getBoolean(IS_SHOWING_RATE_ME_MESSAGE, false);
    }

    @Override
    public void setShowingRateMeMessage(boolean isShowing) {
        sharedPreferences.edit().putBoolean(IS_SHOWING_RATE_ME_MESSAGE, isShowing).apply();
    }

    // endregion

    // region onboarding
    private static final String SENT_ONBOARDING_FINISHED = "sentTutorialFinished";

    @Override
    public boolean hasSendOnboardingFinished() {
        return sharedPreferences.getBoolean(SENT_ONBOARDING_FINISHED, false);
    }

    @Override
    public void setHasSendOnboardingFinished(boolean finished) {
        sharedPreferences.edit().putBoolean(SENT_ONBOARDING_FINISHED, finished).apply();
    }

    // endregion

    // region account info
    private String getRecoverTokenId(String recoverToken) {
        return "hasUsedRecoverToken_" + recoverToken;
    }

    private static final String CID_IDENTIFIER = "cid";

    @Override
    public String obtainCid() {
        // Creates the id lazily: the first call generates and saves it, and later calls return the
        // saved value. This works because apply() updates the in-memory preferences before it
        // returns, even though the disk write happens later.
        String cid = sharedPreferences.getString(CID_IDENTIFIER, null);
        if (cid == null) {
            cid = mInstallationHelper.generateCid();
            sharedPreferences.edit().putString(CID_IDENTIFIER, cid).apply();
        }
        return cid;
    }

    private static final String HAS_SHOWN_WELCOME_SCREEN = "hasShownWelcomeScreen";

    @Override
    public boolean hasShownWelcomeScreen() {
        return sharedPreferences.getBoolean(HAS_SHOWN_WELCOME_SCREEN, false);
    }

    @Override
    public void setHasShownWelcomeScreen(boolean hasShown) {
        sharedPreferences.edit().putBoolean(HAS_SHOWN_WELCOME_SCREEN, hasShown).apply();
    }

    private static final String HAS_SHOWN_EXPIRED_SCREEN = "hasShownExpiredScreen";

    @Override
    public boolean hasShownExpiredScreen() {
        return sharedPreferences.getBoolean(HAS_SHOWN_EXPIRED_SCREEN, false);
    }

    @Override
    public void setHasShownExpiredScreen(boolean hasShown) {
        sharedPreferences.edit().putBoolean(HAS_SHOWN_EXPIRED_SCREEN, hasShown).apply();
    }

    // endregion

    // region errors

    private static final String DISPLAYED_ERROR_COUNTER = "showedErrorCounter";
    /**
     * Number of displayed errors at which isFinalError starts returning true.
     */
    private static final int ERROR_MAX_COUNTER = 5;
    private static final String API_SERVICE_VERSION = "serviceVersion";

    @Override
    public boolean isFinalError() {
        // With the limit of 5, counts 0 to 4 give false and 5 or more give true. Calling
        // resetDisplayedErrorCounter turns it back to false.
        return (getDisplayedErrorCounter() >= ERROR_MAX_COUNTER);
    }

    @Override
    public void incrementDisplayedErrorCounter() {
        int count = getDisplayedErrorCounter();
        // The pre-increment stores the new value, so 2 becomes 3. commit() writes synchronously
        // and blocks until the count is saved.
        sharedPreferences.edit().putInt(DISPLAYED_ERROR_COUNTER, ++count).commit();
    }

    @Override
    public int getDisplayedErrorCounter() {
        return sharedPreferences.getInt(DISPLAYED_ERROR_COUNTER, 0);
    }

    @Override
    public void resetDisplayedErrorCounter() {
        // Also committed synchronously, like the increment, so the reset is saved before the
        // method returns.
        sharedPreferences.edit().putInt(DISPLAYED_ERROR_COUNTER, 0).commit();
    }

    // endregion
}
