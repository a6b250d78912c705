/*
 * Keeps the signed-in API user and runs each account operation (load, refresh, password or token
 * login, logout, password change, trial activation, revoke handling) as chained AsyncTasks on the
 * thread pool. Most operations first block a pool thread on a shared fair semaphore, then start
 * the real work from onPostExecute on the main thread, and release the permit only once that work
 * reports back, so those operations run one after another. Session checks go through
 * verifyAndUpdateUserSession, which blocks a worker thread on a latch while a "me" request is
 * retried from a dedicated handler thread. The current user is changed only in setCurrentUser,
 * which also writes it to the injected store under UserType.LAST and refuses tokens cached as
 * revoked. The remaining methods derive plan, trial and subscription flags from the current user's
 * subscription, product and plan chain.
 */
package de.quavera.dravelio.control.manager;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiPlan;
import dravelio.cgapi.CgApiResponse;
import dravelio.cgapi.CgApiTokenObj;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.exception.NotImplementedException;
import de.quavera.dravelio.repositories.contracts.UserRepository;
import de.quavera.dravelio.repositories.model.UserType;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

public abstract class AbstractUserManager implements UserManager {

    /**
     * Instance tag used by the outer methods; each nested task declares its own tag.
     */
    protected final String TAG = AbstractUserManager.class.getSimpleName();

    /**
     * Persisted copy of the last user under UserType.LAST: read by the load task and revoke
     * handling, written and removed by setCurrentUser.
     */
    @Inject
    UserRepository<UserType> mUserStore;

    /**
     * Handed to each CgApiUser the manager builds for password or token login.
     */
    @Inject
    CgApiCommunicator mCommunicator;

    /**
     * toss() is called after every successful password or token login, before the new user becomes
     * current.
     */
    @Inject
    LinkFetcher mLinkFetcher;

    /**
     * Fair single-permit lock ordering load, refresh, token login, password login, password change
     * and revoke handling; waiters get it in arrival order. It is acquired on a pool thread and
     * released later from the main thread or a completion handler, which a thread-owned lock would
     * not allow.
     */
    protected Semaphore sequencingSemaphore = new Semaphore(1, true);
    protected Semaphore createSemaphore = new Semaphore(1);
    /**
     * Held by logout for its whole run, including the reload at its end; revoke handling only
     * tries it and drops the revoke when it is taken.
     */
    protected Semaphore logoutSemaphore = new Semaphore(1);
    /**
     * Held from the start of revoke handling until the reload it triggers settles, so a second
     * revoke arriving meanwhile fails tryAcquire and is cancelled.
     */
    protected Semaphore revokeSemaphore = new Semaphore(1);
    /**
     * Taken only by trial activation, so trial requests never wait on the sequencing permit.
     */
    protected Semaphore trialSemaphore = new Semaphore(1);

    /**
     * The single in-memory current user; null means nobody is loaded. Reads are lock-free, and it
     * is written only by setCurrentUser.
     */
    protected AtomicReference<CgApiUser> currentUser = new AtomicReference<>(null);
    /**
     * Tokens reported as revoked during this manager's lifetime; stays null until the first revoke
     * is cached.
     */
    protected AtomicReference<ArrayList<String>> revokedTokens = new AtomicReference<>(null);

    /**
     * Delayed retries of the "me" request are posted here, so the pauses between them block
     * neither the main thread nor the worker waiting on the latch.
     */
    protected Handler mRetryHandler;

    /**
     * Starts a named HandlerThread and binds the retry handler to it; getLooper waits until the
     * thread has created its Looper, so the handler is usable once the constructor returns.
     */
    public AbstractUserManager() {
        HandlerThread retryHandlerThread = new HandlerThread("RetryHandlerThread");
        retryHandlerThread.start();
        mRetryHandler = new Handler(retryHandlerThread.getLooper());
    }

    /**
     * May return null; the flag methods below check for that before reaching into subscription
     * data.
     */
    @Override
    public CgApiUser getCurrentUser() {
        return currentUser.get();
    }

    /**
     * Asynchronous: the callback fires on the main thread after the stored LAST user has been
     * read, verified and passed to setCurrentUser.
     */
    @Override
    public void loadUser(ApplicationContract.ActionCallback callback) {
        new AsyncLoadUserSemaphoreHandler(this, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Re-verifies the current session with the server; fails with UserNotRetrievableException when
     * no user is set.
     */
    @Override
    public void updateCurrentUser(ApplicationContract.ActionCallback callback) {
        new AsyncUpdateCurrentUserSemaphoreHandler(this, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Password login; the sequencing permit is held until the server answers, and on success the
     * callback receives the new user.
     */
    @Override
    public void login(@NonNull String username, @NonNull String password, boolean resetAll, ApplicationContract.RetrieveCallback<CgApiUser> callback) {
        new AsyncLogin(this, username, password, resetAll, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Token login: a user built from the token object becomes current only if its session
     * verifies.
     */
    @Override
    public void login(@NonNull CgApiTokenObj obj, ApplicationContract.ActionCallback callback) {
        new AsyncLoginTokenSemaphoreHandler(this, obj, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Guarded by logoutSemaphore instead of the sequencing permit; it ends by reloading the stored
     * user.
     */
    @Override
    public void logout(ApplicationContract.ActionCallback callback) {
        new AsyncLogout(this, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void changePassword(String oldPassword, String newPassword, ApplicationContract.ActionCallback callback) {
        new AsyncChangePassword(this, oldPassword, newPassword, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void activateTrialAndSendConfirmationMail(ApplicationContract.ActionCallback callback) {
        new AsyncActivateTrial(this, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void sendRecoveryMail(String email, ApplicationContract.ActionCallback callback) {
        throw new NotImplementedException();
    }

    /**
     * Recovery reuses password login with an empty username and the recovery code in the password
     * slot, adapting the RetrieveCallback to an ActionCallback and dropping the returned user.
     */
    @Override
    public void recover(String code, boolean resetAll, ApplicationContract.ActionCallback actionCallback) {
        login("", code, resetAll, new ApplicationContract.RetrieveCallback<CgApiUser>() {
            @Override
            public void onSuccess(CgApiUser object) {
                actionCallback.onSuccess();
            }

            @Override
            public void onFailure(Throwable error) {
                actionCallback.onFailure(error);
            }
        });
    }

    /**
     * Null when any link from user to product is missing; otherwise the product's toString().
     */
    @Override
    public String getProductName() {
        return getCurrentUser() != null && getCurrentUser().getSubscription() != null && getCurrentUser().getSubscription().getProduct() != null
                ? getCurrentUser().getSubscription().getProduct().toString() : null;
    }

    /**
     * Subtracts the time elapsed since the UTC trial start stamp from the plan's trial length.
     * Example: a 14-day trial is 1,209,600,000 ms; started 2 days (172,800,000 ms) ago it returns
     * 1,036,800,000, and the value turns negative once the trial is over. A missing user, start
     * stamp or trial length surfaces as NullPointerException (including unboxing a null
     * getTrialTime()) and yields null.
     */
    @Override
    public Long getRemainingTrialTime() {
        try {
            String startDate = getCurrentUser().getTrialStartedAt();
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The parse result is not kept; the instant is read back from the format's calendar,
            // which parse has just filled with the UTC fields.
            inputFormat.parse(startDate);
            Calendar trialStartDate = inputFormat.getCalendar();

            Calendar calendar = Calendar.getInstance();
            long trialTimePassed = calendar.getTimeInMillis() - trialStartDate.getTimeInMillis();
            return getTrialTime() - trialTimePassed;
        } catch (ParseException | NullPointerException e) {
            // Only parse failures reach the crash service; a missing value gives null without a
            // report.
            if (e instanceof ParseException) {
                FirebaseCrash.logcat(Log.ERROR, TAG, "getRemainingTrialTime: trialStartDate=null");
                FirebaseCrash.report(e);
            }
            return null;
        }
    }

    /**
     * True only when a user exists, is flagged in-app, and its subscription's product has a
     * non-empty Google product id; any missing link gives false.
     */
    @Override
    public boolean hasActiveInAppSubscription() {
        boolean userIsCurrent = true;
        boolean userHasSubscription = true;
        boolean userHasProduct = false;
        boolean userStoreValid = true;

        if (getCurrentUser() == null) userIsCurrent = false;
        if (userIsCurrent && !getCurrentUser().isInapp()) userStoreValid = false;
        if (!userIsCurrent || getCurrentUser().getSubscription() == null) userHasSubscription = false;
        String google_product_id = null;
        if (userHasSubscription && getCurrentUser().getSubscription().getProduct() != null) {
            google_product_id = getCurrentUser().getSubscription().getProduct().getGoogleProductId();
            if (google_product_id != null && !google_product_id.isEmpty()) userHasProduct = true;
        }

        return userIsCurrent && userStoreValid && userHasProduct;
    }

    /**
     * The loop clears valid when it finds CanUseTrial and the method returns the negation, so the
     * result is true when there is no plan or the plan lists CanUseTrial, and false for a plan
     * without it.
     */
    @Override
    public boolean canActivateTrial() {
        boolean valid = false;
        if (getPlan() != null) {
            valid = true;
            for (CgApiFeature feature : getPlan().getFeatures()) {
                if (feature.getFeature() == CgApiFeature.Feature.CanUseTrial) {
                    valid = false;
                    break;
                }
            }
        }

        return !valid;
    }

    /**
     * Requires a plan, a Trial feature in it and a trial period above zero days; false when there
     * is no plan.
     */
    @Override
    public boolean isTrialActive() {
        boolean valid = false;
        if (getPlan() != null) {
            boolean trialTimeValid = getPlan().getTrialperiodDays() > 0;
            boolean valid3 = hasTrialPlan();
            valid = valid3 && trialTimeValid;
        }

        return valid;
    }

    /**
     * True when the plan's feature list contains Trial; false with no plan.
     */
    @Override
    public boolean hasTrialPlan() {
        boolean valid = false;
        if (getPlan() != null) {
            for (CgApiFeature feature : getPlan().getFeatures()) {
                if (feature.getFeature() == CgApiFeature.Feature.Trial) {
                    valid = true;
                    break;
                }
            }
        }

        return valid;
    }

    /**
     * Returns null when no user is loaded; otherwise true for a free user whose trial is not
     * active.
     */
    @Override
    public Boolean isNoTrialFreeUser() {
        Boolean isTrialActive = isTrialActive();
        if (isTrialActive == null || getCurrentUser() == null) return null;
        return !isTrialActive && getCurrentUser().isFree();
    }

    /**
     * A missing user counts as free.
     */
    @Override
    public boolean isFreeUser() {
        return getCurrentUser() == null || getCurrentUser().isFree();
    }

    /**
     * Trial length in milliseconds, or null unless user, subscription, product and plan are all
     * present.
     */
    @Override
    public Long getTrialTime() {
        if (getCurrentUser() != null && getCurrentUser().getSubscription() != null && getCurrentUser().getSubscription().getProduct() != null && getCurrentUser().getSubscription().getProduct().getPlan() != null) {
            int days = getCurrentUser().getSubscription().getProduct().getPlan().getTrialperiodDays();
            // The long literals make the whole product long: 30 days gives 2,592,000,000 ms, above
            // the int maximum of 2,147,483,647.
            return days * 24L * 60L * 60L * 1000L;
        } else {
            return null;
        }
    }

    /**
     * Like hasActiveInAppSubscription without the isInapp check: true whenever the product carries
     * a non-empty Google product id.
     */
    @Override
    public boolean isGoogleInApp() {
        boolean userIsCurrent = true;
        boolean userHasSubscription = true;
        boolean userHasProduct = true;

        if (getCurrentUser() == null) userIsCurrent = false;
        if (!userIsCurrent || getCurrentUser().getSubscription() == null) userHasSubscription = false;
        if (!userHasSubscription || getCurrentUser().getSubscription().getProduct() == null) userHasProduct = false;

        String google_product_id = userIsCurrent && userHasSubscription && userHasProduct ? getCurrentUser().getSubscription().getProduct().getGoogleProductId() : null;
        boolean valid = google_product_id != null && !google_product_id.isEmpty();

        return valid;
    }

    /**
     * Premium means a plan exists and the plan itself is not free; the user's own isFree flag is
     * not consulted here.
     */
    @Override
    public boolean isPremium() {
        boolean valid = false;
        boolean userIsCurrent = true;
        boolean userHasSubscription = true;
        boolean userHasProduct = true;
        boolean userHasPlan = true;

        if (getCurrentUser() == null) userIsCurrent = false;
        if (!userIsCurrent || getCurrentUser().getSubscription() == null) userHasSubscription = false;
        if (!userHasSubscription || getCurrentUser().getSubscription().getProduct() == null) userHasProduct = false;
        if (!userHasProduct || getCurrentUser().getSubscription().getProduct().getPlan() == null) userHasPlan = false;

        if (userIsCurrent && userHasSubscription && userHasProduct && userHasPlan) {
            valid = !getCurrentUser().getSubscription().getProduct().getPlan().isFree();
        }

        return valid;
    }

    /**
     * Requires a current user whose token is non-empty.
     */
    @Override
    public boolean isLoggedIn() {
        return getCurrentUser() != null && !getCurrentUser().getToken().isEmpty();
    }

    /**
     * All three must hold: automatically created account, free user, no stored email.
     */
    @Override
    public boolean isFreeAutoCreatedWithoutMail() {
        return isAutoCreated() && isFreeUser() && !hasMail();
    }

    @Override
    public boolean hasMail() {
        boolean useremail = getCurrentUser() != null && getCurrentUser().getUseremail() != null &&
                !getCurrentUser().getUseremail().isEmpty();

        return useremail;
    }

    @Override
    public boolean isAutoCreated() {
        return getCurrentUser() != null && getCurrentUser().isAutocreated();
    }

    /**
     * True when the plan lists Unconfirmed; false with no plan.
     */
    @Override
    public boolean needsConfirmation() {
        boolean validFeature = false;
        if (getPlan() != null) {
            for (CgApiFeature feature : getPlan().getFeatures()) {
                if (feature.getFeature() == CgApiFeature.Feature.Unconfirmed) {
                    validFeature = true;
                    break;
                }
            }
        }
        return validFeature;
    }

    /**
     * Same inverted pattern as canActivateTrial: true when there is no plan or the plan lists
     * BlockClient, false for a plan without it.
     */
    @Override
    public boolean isBlocked() {

        boolean valid = false;
        if (getPlan() != null) {
            valid = true;
            for (CgApiFeature feature : getPlan().getFeatures()) {
                if (feature.getFeature() == CgApiFeature.Feature.BlockClient) {
                    valid = false;
                    break;
                }
            }
        }

        return !valid;
    }

    /**
     * Shared by the feature checks; null when the user, subscription or product is missing.
     */
    protected CgApiPlan getPlan() {
        return getCurrentUser() != null && getCurrentUser().getSubscription() != null && getCurrentUser().getSubscription().getProduct() != null
                ? getCurrentUser().getSubscription().getProduct().getPlan() : null;
    }

    @Override
    public void onRevoke(String token) {
        handleRevoke(token);
    }

    /**
     * Only starts AsyncHandleRevoke; the caller does not wait for the revoke to be processed.
     */
    protected void handleRevoke(String token) {
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Invoking revoke handling");
        new AsyncHandleRevoke(this, token).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Creates the list on first use; a token reported twice is appended twice.
     */
    protected void cacheRevokedToken(@NonNull String token) {
        ArrayList<String> list = revokedTokens.get() == null ? new ArrayList<>() : revokedTokens.get();
        list.add(token);
        revokedTokens.set(list);
    }

    /**
     * Linear lookup; false before any token has been cached.
     */
    protected boolean isRevoked(@NonNull String token) {
        ArrayList<String> list = revokedTokens.get();
        return list != null && list.contains(token);
    }

    /**
     * Blocks the calling thread until the "me" request settles, so it must stay off the main
     * thread. Returns false only for HTTP 401; OK and CACHED give true, and any other outcome,
     * including giving up after retries, keeps the initial true. InterruptedException from await
     * propagates to the caller.
     */
    @WorkerThread
    protected boolean verifyAndUpdateUserSession(@NonNull CgApiUser user) throws InterruptedException {
        AtomicBoolean resultReference = new AtomicBoolean(true);
        CountDownLatch updateUserLatch = new CountDownLatch(1);

        // Looper.prepare throws when the thread already has a Looper, hence the check; pool
        // threads start without one.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        FirebaseCrash.logcat(Log.INFO, TAG, "verifyAndUpdateUserSession: new Runnable(){...}.run()");
        // The anonymous Runnable is invoked directly with run() on this thread, not posted; it
        // bundles the retry counter with the helper methods that share it.
        new Runnable() {
            private int meCallRetryCounter = 0;
            private final int RETRY_MAX = 3;

            @Override
            public void run() {
                FirebaseCrash.logcat(Log.INFO, TAG, "verifyAndUpdateUserSession: Runnable running");
                executeMeCall(user);
            }

            private void executeMeCall(@NonNull CgApiUser meUser) {
                meUser.executeMeCall(true, response -> handleExecuteMeCallResponse(meUser, response));
            }

            private void handleExecuteMeCallResponse(@NonNull CgApiUser meUser, CgApiResponse response) {
                if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {
                    resultReference.set(true);
                } else if (response == CgApiResponse.NO_NETWORK) {
                    // Example: the first NO_NETWORK sets the counter to 1 and retries after 1000
                    // ms, then 2000 and 3000 ms; a fourth makes it 4, above RETRY_MAX, so the
                    // latch is released with the result still true after about six seconds of
                    // waiting.
                    meCallRetryCounter++;
                    if (meCallRetryCounter <= RETRY_MAX) {
                        mRetryHandler.postDelayed(() -> {
                            FirebaseCrash.logcat(Log.DEBUG, TAG, "Retrying to refresh user "
                                    .concat(meUser.getUsername() != null ? meUser.getUsername() : "<token session>")
                                    .concat(": ").concat(String.valueOf(meCallRetryCounter)));
                            executeMeCall(meUser);
                        }, 1000 * meCallRetryCounter);
                        // Returning here skips the countdown, so the worker keeps waiting until a
                        // retry settles.
                        return;
                    } else {
                        FirebaseCrash.logcat(Log.ERROR, TAG, "Unable to validate user token after "
                                .concat(String.valueOf(meCallRetryCounter)
                                        .concat(" retries due to flaky network")));
                    }
                } else if (response.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // HTTP 401 is the only response that marks the session as invalid.
                    resultReference.set(false);
                } else {
                    // Any other response is logged and leaves the result unchanged.
                    logUnhandledResponse(response);
                }
                // The counter is reset and the latch counted down exactly once per settled chain,
                // which releases the await below.
                meCallRetryCounter = 0;
                updateUserLatch.countDown();
            }
        }.run();
        FirebaseCrash.logcat(Log.INFO, TAG, "verifyAndUpdateUserSession: updateUserLatch.await()");
        updateUserLatch.await();
        FirebaseCrash.logcat(Log.INFO, TAG, "verifyAndUpdateUserSession: updateUserLatch returned");
        return resultReference.get();
    }

    /**
     * Always logs locally; the crash service gets a report except for access-rights, no-network
     * and timeout responses.
     */
    protected void logUnhandledResponse(CgApiResponse response) {
        UnexpectedResponseException e = new UnexpectedResponseException(response);
        e.printStackTrace();
        FirebaseCrash.logcat(Log.ERROR, TAG, e.getMessage());
        if (response != CgApiResponse.INVALID_USER_ACCESS_RIGHTS &&
                response != CgApiResponse.NO_NETWORK &&
                response != CgApiResponse.TIMEOUT) {
            FirebaseCrash.report(e);
        }
    }

    /**
     * A user whose token is cached as revoked is turned into null, so that call clears the current
     * user instead. A non-null user is saved as LAST; clearing removes LAST only when its id
     * equals the previous current user's id, so a stored entry for another account is kept. The
     * reference is updated last.
     */
    protected void setCurrentUser(CgApiUser user) {
        if (user != null && user.getToken() != null && !user.getToken().isEmpty() && isRevoked(user.getToken())) {
            FirebaseCrash.logcat(Log.ERROR, TAG, "User '"
                    .concat(String.valueOf(user.getUsername()))
                    .concat("' already revoked. Not setting as current user."));
            user = null;
        }

        // Read before the swap, since both branches compare against or take over from the outgoing
        // user.
        CgApiUser previousUser = getCurrentUser();
        if (user != null) {
            if (previousUser != null) {
                user.adoptListeners(previousUser);
            }
            mUserStore.saveUser(UserType.LAST, user);
        } else {
            if (previousUser != null) {
                CgApiUser lastUser = mUserStore.getUser(UserType.LAST);
                if (lastUser != null) {
                    // Both ids are compared with equals, so the stored user's id must be non-null
                    // here.
                    if (lastUser.getId().equals(previousUser.getId())) {
                        mUserStore.removeUser(UserType.LAST);
                    }
                }
            }
        }
        currentUser.set(user);
    }

    /**
     * Carries either a value or the exception from doInBackground to onPostExecute, since
     * AsyncTask offers no separate failure channel.
     */
    public interface Result<T> {
        boolean isSuccessful();

        T getResult();

        Throwable getException();
    }

    /**
     * First stage of loading: blocks a pool thread on the sequencing permit, then starts
     * AsyncLoadUser, which releases it.
     */
    static class AsyncLoadUserSemaphoreHandler extends AsyncTask<Void, Void, Void> {

        private String TAG = AsyncLoadUserSemaphoreHandler.class.getSimpleName();

        private final AbstractUserManager mManager;

        private ApplicationContract.ActionCallback mActionCallback;

        AsyncLoadUserSemaphoreHandler(AbstractUserManager manager, ApplicationContract.ActionCallback actionCallback) {
            this.mManager = manager;
            this.mActionCallback = actionCallback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.acquire()");
                mManager.sequencingSemaphore.acquire();

            } catch (InterruptedException e) {
                FirebaseCrash.report(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Started from the main thread once the permit is held; this stage never releases it
            // itself.
            new AsyncLoadUser(mManager, mActionCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Reads LAST, verifies its session and hands a Result back to the main thread, where the user
     * is set and the permit released.
     */
    static class AsyncLoadUser extends AsyncTask<Object, Object, AbstractUserManager.Result<CgApiUser>> {

        private String TAG = AsyncLoadUser.class.getSimpleName();

        private final AbstractUserManager mManager;

        private ApplicationContract.ActionCallback mActionCallback;

        AsyncLoadUser(AbstractUserManager manager, ApplicationContract.ActionCallback actionCallback) {
            this.mManager = manager;
            this.mActionCallback = actionCallback;
        }

        @Override
        protected Result<CgApiUser> doInBackground(Object... params) {
            try {
                // An empty store or a rejected session without a usable replacement ends as
                // UserNotRetrievableException, which becomes a failed Result.
                final CgApiUser user = obtainUser();
                if (user == null) {
                    throw new UserNotRetrievableException();
                }
                return new AbstractUserManager.Result<CgApiUser>() {

                    @Override
                    public CgApiUser getResult() {
                        return user;
                    }

                    @Override
                    public Throwable getException() {
                        return null;
                    }

                    @Override
                    public boolean isSuccessful() {
                        return true;
                    }
                };
            } catch (InterruptedException | UserNotRetrievableException e) {
                return new AbstractUserManager.Result<CgApiUser>() {

                    @Override
                    public Throwable getException() {
                        return e;
                    }

                    @Override
                    public CgApiUser getResult() {
                        return null;
                    }

                    @Override
                    public boolean isSuccessful() {
                        return false;
                    }
                };
            }
        }

        @WorkerThread
        private CgApiUser obtainUser() throws InterruptedException {
            CgApiUser user = loadOrCreateUser();

            // If the stored session fails verification the store is read again; a stored user that
            // still carries the rejected token is not returned.
            if (user == null || mManager.verifyAndUpdateUserSession(user)) {
                return user;
            }

            CgApiUser reloadedUser = loadOrCreateUser();
            if (reloadedUser != null && reloadedUser.getToken() != null && reloadedUser.getToken().equals(user.getToken())) {
                return null;
            }
            return reloadedUser;
        }

        @WorkerThread
        private CgApiUser loadOrCreateUser() {
            CgApiUser storedUser = getUserFromStore();
            if (storedUser == null) {
                FirebaseCrash.logcat(Log.INFO, TAG, "No user stored locally");
            }
            return storedUser;
        }

        private CgApiUser getUserFromStore() {
            return mManager.mUserStore.getUser(UserType.LAST);
        }

        /**
         * On failure getResult() is null, so setCurrentUser(null) clears the current user and a
         * matching LAST entry before the callback runs.
         */
        @Override
        protected void onPostExecute(Result<CgApiUser> result) {
            super.onPostExecute(result);
            mManager.setCurrentUser(result.getResult());
            if (result.isSuccessful()) {
                mActionCallback.onSuccess();
            } else {
                mActionCallback.onFailure(result.getException());
            }

            FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.release()");
            // Released only after the callback has run, so the next sequenced task sees the
            // updated user.
            mManager.sequencingSemaphore.release();
        }
    }

    /**
     * First stage of refreshing: waits for the sequencing permit, then checks that there is a user
     * to refresh.
     */
    static class AsyncUpdateCurrentUserSemaphoreHandler extends AsyncTask<Void, Void, Void> {

        private String TAG = AsyncUpdateCurrentUserSemaphoreHandler.class.getSimpleName();

        private final AbstractUserManager mManager;

        private ApplicationContract.ActionCallback mActionCallback;

        AsyncUpdateCurrentUserSemaphoreHandler(AbstractUserManager manager, ApplicationContract.ActionCallback actionCallback) {
            this.mManager = manager;
            this.mActionCallback = actionCallback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.acquire()");
                mManager.sequencingSemaphore.acquire();
                FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore acquired");

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // With no user, the failure is reported and the permit released here, because
            // AsyncUpdateCurrentUser, the stage that would release it, is never started.
            if (mManager.getCurrentUser() == null) {
                mActionCallback.onFailure(new UserNotRetrievableException());
                FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.release()");
                mManager.sequencingSemaphore.release();
            } else {
                FirebaseCrash.logcat(Log.INFO, TAG, "start background refreshing task");
                // Ownership of the held permit passes to this task.
                new AsyncUpdateCurrentUser(mManager, mActionCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Verifies the current session in the background and applies the outcome on the main thread.
     */
    static class AsyncUpdateCurrentUser extends AsyncTask<Void, Void, Object> {

        private String TAG = AsyncUpdateCurrentUser.class.getSimpleName();

        private final AbstractUserManager mManager;
        private final ApplicationContract.ActionCallback mActionCallback;

        AsyncUpdateCurrentUser(AbstractUserManager manager, ApplicationContract.ActionCallback actionCallback) {
            this.mManager = manager;
            this.mActionCallback = actionCallback;
        }

        @Override
        protected void onPreExecute() {
            FirebaseCrash.logcat(Log.INFO, TAG, "onPreExecute");
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Void... voids) {
            FirebaseCrash.logcat(Log.INFO, TAG, "doInBackground");
            // Read again here; it was non-null when the previous stage checked.
            CgApiUser user = mManager.getCurrentUser();

            Object result;
            try {
                result = mManager.verifyAndUpdateUserSession(user);
            } catch (InterruptedException e) {
                result = e;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            FirebaseCrash.logcat(Log.INFO, TAG, "onPostExecute");
            super.onPostExecute(o);

            // The background result is either the Boolean from verification or the
            // InterruptedException it caught.
            if (o instanceof Boolean) {
                if ((Boolean) o) {
                    //Refresh current user
                    CgApiUser user = mManager.getCurrentUser();
                    // Passing the same object through setCurrentUser saves its current state to
                    // the store as LAST.
                    mManager.setCurrentUser(user);
                    mActionCallback.onSuccess();
                } else {
                    // A rejected session clears the current user and its LAST entry before
                    // reporting UserRevokedException.
                    mManager.setCurrentUser(null);
                    mActionCallback.onFailure(new UserRevokedException("User revoked"));
                }
            } else {
                mActionCallback.onFailure((Throwable) o);
            }

            FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.release()");
            mManager.sequencingSemaphore.release();
        }
    }

    /**
     * First stage of token login: waits for the sequencing permit before building the user.
     */
    static class AsyncLoginTokenSemaphoreHandler extends AsyncTask<Void, Void, Void> {

        private final String TAG = AsyncLoginTokenSemaphoreHandler.class.getSimpleName();

        private final AbstractUserManager manager;
        private final CgApiTokenObj token;
        private final ApplicationContract.ActionCallback callback;

        AsyncLoginTokenSemaphoreHandler(AbstractUserManager manager, CgApiTokenObj token, ApplicationContract.ActionCallback callback) {
            this.manager = manager;
            this.token = token;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.acquire()");
                manager.sequencingSemaphore.acquire();

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Built on the main thread once the permit is held; it is not current until
            // verification succeeds.
            CgApiUser user = new CgApiUser(manager.mCommunicator);
            user.setTokenObj(token);
            new AsyncLoginToken(manager, callback, user).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Verifies the token-built user and makes it current only on success.
     */
    static class AsyncLoginToken extends AsyncTask<Void, Void, Object> {

        private final String TAG = AsyncLoginToken.class.getSimpleName();

        private final AbstractUserManager manager;
        private final ApplicationContract.ActionCallback callback;
        private final CgApiUser user;

        AsyncLoginToken(AbstractUserManager manager, ApplicationContract.ActionCallback callback, CgApiUser user) {
            this.manager = manager;
            this.callback = callback;
            this.user = user;
        }

        @Override
        protected Object doInBackground(Void... v) {
            Object result;
            try {
                result = manager.verifyAndUpdateUserSession(user);
            } catch (InterruptedException e) {
                result = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            if (o instanceof Boolean) {
                if ((Boolean) o) {
                    // The link fetcher is tossed before the user becomes current.
                    manager.mLinkFetcher.toss();
                    manager.setCurrentUser(user);
                    callback.onSuccess();
                } else {
                    // On rejection the previous current user is left as it was.
                    UserRevokedException e = new UserRevokedException("User revoked");
                    callback.onFailure(e);
                }
            } else {
                callback.onFailure((Throwable) o);
            }

            FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.release()");
            manager.sequencingSemaphore.release();
        }
    }

    /**
     * Password login: waits for the permit, then issues the login and releases the permit from the
     * completion handler.
     */
    static class AsyncLogin extends AsyncTask<Void, Void, Void> {

        private final String TAG = AsyncLogin.class.getSimpleName();

        private final AbstractUserManager mManager;
        private final String mUsername;
        private final String mPassword;
        private final boolean mResetAll;
        private final ApplicationContract.RetrieveCallback<CgApiUser> mCallback;

        AsyncLogin(AbstractUserManager manager, String username, String password, boolean resetAll, ApplicationContract.RetrieveCallback<CgApiUser> callback) {
            this.mManager = manager;
            this.mUsername = username;
            this.mPassword = password;
            this.mResetAll = resetAll;
            this.mCallback = callback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.acquire()");
                mManager.sequencingSemaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The login request is issued from the main thread; the callback runs while the permit
            // is still held and the release follows it.
            CgApiUser user = new CgApiUser(mManager.mCommunicator);
            user.login(mUsername, mPassword, mResetAll, new CgApiItem.OnCompletionHandler() {
                @Override
                public void onCompletion(CgApiResponse response) {
                    handleLoginResponse(response);
                    FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.release()");
                    mManager.sequencingSemaphore.release();
                }

                private void handleLoginResponse(CgApiResponse response) {
                    // Any unsuccessful response, including network failures, becomes
                    // UnexpectedResponseException.
                    if(response.isSuccessful()) {
                        mManager.mLinkFetcher.toss();
                        mManager.setCurrentUser(user);
                        mCallback.onSuccess(user);
                    } else {
                        mCallback.onFailure(new UnexpectedResponseException(response));
                    }
                }
            });
        }
    }

    /**
     * Changes the current user's password after waiting for the sequencing permit.
     */
    static class AsyncChangePassword extends AsyncTask<Void, Void, Void> {

        private final String TAG = AsyncChangePassword.class.getSimpleName();

        private final AbstractUserManager mManager;
        private final String mOldPassword;
        private final String mNewPassword;
        private final ApplicationContract.ActionCallback mCallback;

        AsyncChangePassword(AbstractUserManager manager, String oldPassword, String newPassword, ApplicationContract.ActionCallback callback) {
            this.mManager = manager;
            this.mOldPassword = oldPassword;
            this.mNewPassword = newPassword;
            this.mCallback = callback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.acquire()");
                mManager.sequencingSemaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            CgApiUser user = mManager.getCurrentUser();
            if (user != null) {
                // changePassword receives the new password first, then the old one. The permit is
                // released right after the request is started, before its completion handler runs.
                user.changePassword(mNewPassword, mOldPassword, new CgApiItem.OnCompletionHandler() {

                    @Override
                    public void onCompletion(CgApiResponse response) {
                        if (response.isSuccessful()) {
                            onChangeSuccess();
                        } else {
                            onChangeFailure(response);
                        }
                    }

                });
            } else {
                // A null response stands for "no current user" and maps to
                // UserNotRetrievableException.
                onChangeFailure(null);
            }

            FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.release()");
            mManager.sequencingSemaphore.release();
        }

        private void onChangeFailure(CgApiResponse response) {
            if (response == null) {
                mCallback.onFailure(new UserNotRetrievableException());
            } else {
                mCallback.onFailure(new UnexpectedResponseException(response));
            }
        }

        private void onChangeSuccess() {
            mCallback.onSuccess();
        }
    }

    /**
     * Activates a trial for the current user under trialSemaphore.
     */
    static class AsyncActivateTrial extends AsyncTask<Void, Void, Void> {

        private static final String TAG = "AbstractUserManager$AsyncActivateTrial";
        private final AbstractUserManager mManager;
        private final ApplicationContract.ActionCallback mCallback;

        AsyncActivateTrial(AbstractUserManager manager, ApplicationContract.ActionCallback callback) {
            mManager = manager;
            mCallback = callback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.acquire()");
                // Takes trialSemaphore only, not the sequencing permit.
                mManager.trialSemaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            CgApiUser user = mManager.getCurrentUser();
            if (user != null) {
                user.activateTrial(response -> {
                    if (response.isSuccessful()) {
                        onActivateTrialSuccess(user);
                    } else {
                        onActivateTrialFailure(response);
                    }
                });
            } else {
                onActivateTrialFailure(null);
            }
            FirebaseCrash.logcat(Log.INFO, TAG, "semaphore.release()");
            mManager.trialSemaphore.release();
        }

        private void onActivateTrialFailure(CgApiResponse response) {
            if (response == null) {
                mCallback.onFailure(new UserNotRetrievableException());
            } else {
                mCallback.onFailure(new UnexpectedResponseException(response));
            }
        }

        /**
         * The captured user is passed through setCurrentUser again, which stores it as LAST.
         * Success is then judged by isTrialActive rather than by the response, so an accepted
         * request without an active trial plan is still reported as failure.
         */
        private void onActivateTrialSuccess(CgApiUser user) {
            if (user != null) {
                mManager.setCurrentUser(user);
            }
            if (mManager.isTrialActive()) {
                mCallback.onSuccess();
            } else {
                mCallback.onFailure(new UserNotRetrievableException());
            }
        }
    }

    /**
     * Logs out the current user, then reloads the stored user, holding logoutSemaphore throughout.
     */
    static class AsyncLogout extends AsyncTask<Void, Void, Void> {

        private final String TAG = AsyncLogout.class.getSimpleName();

        private final ApplicationContract.ActionCallback callback;
        private final AbstractUserManager manager;

        AsyncLogout(AbstractUserManager manager, ApplicationContract.ActionCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                FirebaseCrash.logcat(Log.INFO, TAG, "logoutSemaphore.acquire()");
                manager.logoutSemaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(manager.getCurrentUser() != null) {
                manager.getCurrentUser().logout(new CgApiItem.OnCompletionHandler() {
                    @Override
                    public void onCompletion(CgApiResponse response) {
                        handleUserLogoutResponse(response);
                    }

                    private void handleUserLogoutResponse(CgApiResponse response) {
                        // TOKEN_NOT_FOUND and INVALID_USER_ACCESS_RIGHTS are handled like success;
                        // any other failure keeps the current user and releases the permit at
                        // once.
                        if (!response.isSuccessful() && response != CgApiResponse.TOKEN_NOT_FOUND && response != CgApiResponse.INVALID_USER_ACCESS_RIGHTS) {
                            callback.onFailure(new UnexpectedResponseException(response));
                            FirebaseCrash.logcat(Log.INFO, TAG, "logoutSemaphore.release()");
                            manager.logoutSemaphore.release();
                        } else {
                            // Clearing also removes a matching LAST entry; loadUser then reads
                            // whatever remains, its outcome becomes the logout result, and the
                            // permit is released only after it reports.
                            manager.setCurrentUser(null);
                            manager.loadUser(new ApplicationContract.ActionCallback() {
                                @Override
                                public void onSuccess() {
                                    callback.onSuccess();
                                    finish();
                                }

                                @Override
                                public void onFailure(Throwable cause) {
                                    callback.onFailure(cause);
                                    finish();
                                }

                                private void finish() {
                                    FirebaseCrash.logcat(Log.INFO, TAG, "llogoutSemaphore.release()");
                                    manager.logoutSemaphore.release();
                                }

                            });
                        }
                    }
                });
            } else {
                // No user means nothing to log out: release and report success immediately.
                manager.logoutSemaphore.release();
                callback.onSuccess();
            }
        }

    }

    /**
     * Handles a revoked token: caches it, drops the stored user carrying it and reloads, while
     * keeping concurrent revokes and logouts out.
     */
    static class AsyncHandleRevoke extends AsyncTask<Void, Void, Void> {

        private final String TAG = AsyncHandleRevoke.class.getSimpleName();

        private final AbstractUserManager manager;
        private final String token;

        AsyncHandleRevoke(AbstractUserManager manager, String token) {
            this.manager = manager;
            this.token = token;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                FirebaseCrash.logcat(Log.INFO, TAG, "revokeSemaphore.tryAcquire()");
                // tryAcquire does not block, so a revoke arriving while another is in progress is
                // dropped.
                if (manager.revokeSemaphore.tryAcquire()) {
                    FirebaseCrash.logcat(Log.INFO, TAG, "logoutSemaphore.tryAcquire()");
                    if (manager.logoutSemaphore.tryAcquire()) {
                        FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.acquire()");
                        // Blocks until any running sequenced operation has released the permit.
                        manager.sequencingSemaphore.acquire();
                    } else {
                        FirebaseCrash.logcat(Log.DEBUG, TAG, "Aborting revoke handling while logout is running handle");
                        // cancel(false) means onCancelled runs instead of onPostExecute, so the
                        // revoke permit taken above is released here.
                        manager.revokeSemaphore.release();
                        cancel(false);
                    }
                } else {
                    // A cancelled task skips onPostExecute, so no permit is released on this path.
                    FirebaseCrash.logcat(Log.DEBUG, TAG, "Aborting concurrent revoke handle");
                    cancel(false);
                }
            } catch (InterruptedException e) {
                FirebaseCrash.report(e);
            }
            return null;
        }

        /**
         * Runs on the main thread holding the revoke, logout and sequencing permits.
         */
        @Override
        protected void onPostExecute(Void result) {
            FirebaseCrash.logcat(Log.DEBUG, TAG, "Performing revoke handling");
            manager.cacheRevokedToken(token);
            CgApiUser lastUser = manager.mUserStore.getUser(UserType.LAST);
            // The stored user is removed only when its token is the revoked one.
            if (lastUser != null && lastUser.getToken().equals(token)) {
                FirebaseCrash.logcat(Log.DEBUG, TAG, "Deleting last user '" + lastUser.getUsername() + "'");
                manager.mUserStore.removeUser(UserType.LAST);
            }
            // Both permits are released before loadUser, because the load waits for the sequencing
            // permit; holding it until the reload finished would leave both tasks waiting on each
            // other.
            FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.release()");
            manager.sequencingSemaphore.release();
            FirebaseCrash.logcat(Log.INFO, TAG, "logoutSemaphore.release()");
            manager.logoutSemaphore.release();
            // The reload reads LAST again; setCurrentUser also refuses any user whose token is now
            // cached as revoked.
            manager.loadUser(new ApplicationContract.ActionCallback() {

                @Override
                public void onSuccess() {
                    finish();
                }

                @Override
                public void onFailure(Throwable cause) {
                    finish();
                }

                // revokeSemaphore is released only after the reload settles, either way, so
                // revokes arriving during the reload are dropped.
                private void finish() {
                    FirebaseCrash.logcat(Log.DEBUG, TAG, "Finished revoke handling");
                    FirebaseCrash.logcat(Log.INFO, TAG, "revokeSemaphore.release()");
                    manager.revokeSemaphore.release();
                }
            });
        }

    }


}
