/*
 * Implements the user manager's asynchronous user lifecycle: loading the stored user, creating a
 * default user when none is stored, checking its session against the API, and handling token
 * revocation. Each load runs as a two-stage AsyncTask chain. AsyncLoadUserSemaphoreHandler takes
 * the shared sequencingSemaphore on a pool thread, then AsyncLoadUser blocks on latches for API
 * callbacks and returns the permit in onPostExecute after setting the current user.
 * AsyncHandleRevoke also takes sequencingSemaphore, together with revokeSemaphore and
 * logoutSemaphore, removes stored users with the revoked token, then starts a fresh load. A stored
 * LAST user takes precedence over DEFAULT.
 */
package de.quavera.dravelio.control.manager;

import android.os.AsyncTask;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiItem;
import dravelio.cgapi.CgApiResponse;
import dravelio.cgapi.CgApiUser;

import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.exception.NotImplementedException;
import de.quavera.dravelio.repositories.model.UserType;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

class UserManagerImpl extends AbstractUserManager{

    /**
     * Handles a revoked token in two phases: doInBackground gathers the permits off the UI thread,
     * and onPostExecute does the store cleanup on the UI thread and hands off to loadUser. A run
     * cancelled in doInBackground skips onPostExecute entirely.
     */
    static class AsyncHandleRevoke extends AsyncTask<Void, Void, Void> {

        private final UserManagerImpl manager;
        private final String token;
        private final String TAG = AsyncHandleRevoke.class.getSimpleName();

        AsyncHandleRevoke(UserManagerImpl manager, String token) {
            this.manager = manager;
            this.token = token;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // only allow one revoke handling -> returns if already running
                FirebaseCrash.logcat(Log.INFO, TAG, "revokeSemaphore.tryAcquire()");
                // revokeSemaphore stays held until the reload started at the end of onPostExecute
                // completes, so a second revoke arriving in that window is dropped rather than
                // queued.
                if (manager.revokeSemaphore.tryAcquire()){
                    FirebaseCrash.logcat(Log.INFO, TAG, "logoutSemaphore.tryAcquire()");
                    // This check does not block: if a logout holds this permit, the revoke is
                    // abandoned instead of waiting for it.
                    if (manager.logoutSemaphore.tryAcquire()){
                        FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.acquire()");
                        // This call blocks while a load sequence is running; AsyncLoadUser returns
                        // this permit in its onPostExecute, so store cleanup cannot interleave
                        // with a load.
                        manager.sequencingSemaphore.acquire();
                    } else {
                        FirebaseCrash.logcat(Log.DEBUG, TAG, "Aborting revoke handling while logout is running handle");
                        // Cancelling also skips onPostExecute, so the revoke permit taken above is
                        // released here.
                        FirebaseCrash.logcat(Log.INFO, TAG, "revokeSemaphore.release()");
                        manager.revokeSemaphore.release();
                        cancel(false);
                    }
                }
                else {
                    FirebaseCrash.logcat(Log.DEBUG, TAG, "Aborting concurrent revoke handle");
                    // No permit was taken on this path, so nothing is released before cancelling.
                    cancel(false);
                }
            } catch (InterruptedException e) {
                FirebaseCrash.report(e);
            }
            return null;

        }

        /**
         * Runs on the UI thread while holding all three permits. A stored user is removed only
         * when its token equals the revoked one: a DEFAULT user with token "a" is deleted for
         * revoked "a" but kept for revoked "b".
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            FirebaseCrash.logcat(Log.DEBUG, TAG, "Performing revoke handling");

            // cache revoked token
            manager.cacheRevokedToken(token);

            // delete locally cached user
            CgApiUser defaultUser = manager.mUserStore.getUser(UserType.DEFAULT);
            if (defaultUser != null && defaultUser.getToken().equals(token)){
                FirebaseCrash.logcat(Log.DEBUG, TAG, "Deleting default user '" + defaultUser.getUsername() + "'");
                manager.mUserStore.removeUser(UserType.DEFAULT);
            }

            CgApiUser lastUser = manager.mUserStore.getUser(UserType.LAST);
            if (lastUser != null && lastUser.getToken().equals(token)){
                FirebaseCrash.logcat(Log.DEBUG, TAG, "Deleting last user '" + lastUser.getUsername() + "'");
                manager.mUserStore.removeUser(UserType.LAST);
            }

            // release logout semaphore
            FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.release()");
            // sequencingSemaphore must be released before loadUser, because the load's semaphore
            // handler acquires it and would otherwise block forever; logoutSemaphore is freed here
            // too, so a logout can run during the reload.
            manager.sequencingSemaphore.release();
            FirebaseCrash.logcat(Log.INFO, TAG, "logoutSemaphore.release()");
            manager.logoutSemaphore.release();

            // load user
            manager.loadUser(new ApplicationContract.ActionCallback() {
                @Override
                public void onSuccess() {
                    finish();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    finish();
                }

                // Both outcomes lead here, so the revoke permit taken in doInBackground is
                // released once, after the reload has finished either way.
                private void finish(){
                    FirebaseCrash.logcat(Log.DEBUG, TAG, "Finished revoke handling");

                    FirebaseCrash.logcat(Log.INFO, TAG, "revokeSemaphore.release()");
                    manager.revokeSemaphore.release();
                }
            });
        }
    }

    /**
     * Resolves the user on a worker thread and wraps the outcome in a Result. onPostExecute then
     * installs it as the current user, notifies the callback and returns the sequencingSemaphore
     * permit taken by AsyncLoadUserSemaphoreHandler.
     */
    static class AsyncLoadUser extends AsyncTask<Object, Object, AbstractUserManager.Result<CgApiUser>> {

        private final UserManagerImpl mManager;
        private ApplicationContract.ActionCallback mActionCallback;

        AsyncLoadUser(UserManagerImpl manager, ApplicationContract.ActionCallback actionCallback) {
            this.mManager = manager;
            this.mActionCallback = actionCallback;
        }

        @Override
        protected AbstractUserManager.Result<CgApiUser> doInBackground(Object... objects) {
            try {
                // Blocks this pool thread on API callbacks, possibly across several retry delays.
                CgApiUser user = obtainUser();

                // Null means either that the store was empty and default-user creation stored
                // nothing, or that the session was rejected and the reload yielded the same token;
                // both cases become a failed Result.
                if (user == null)
                    throw new UserNotRetrievableException();

                return new AbstractUserManager.Result<CgApiUser>() {
                    @Override
                    public CgApiUser getResult() {
                        return user;
                    }

                    @Override
                    public boolean isSuccessful() {
                        return true;
                    }

                    @Override
                    public Throwable getException() {
                        return null;
                    }
                };
            } catch (InterruptedException|UserNotRetrievableException e) {
                return new AbstractUserManager.Result<CgApiUser>() {
                    @Override
                    public CgApiUser getResult() {
                        return null;
                    }

                    @Override
                    public boolean isSuccessful() {
                        return false;
                    }

                    @Override
                    public Throwable getException() {
                        return e;
                    }
                };
            }
        }

        /**
         * Returns the stored or newly created user, checking its session once and reloading once
         * if that session is rejected.
         */
        @WorkerThread
        private CgApiUser obtainUser() throws InterruptedException {
            CgApiUser user = loadOrCreateUser();

            // load again on invalid session; a stored user that still carries the rejected token
            // is not returned
            if (user != null)
                if (!mManager.verifyAndUpdateUserSession(user)) {
                    String rejectedToken = user.getToken();
                    user = loadOrCreateUser();
                    // Example: if the session for token "a" is rejected and the store still yields
                    // a user with token "a", null is returned. A reload that produces a different
                    // token, such as a new default user, is returned without a second check.
                    if (user != null && user.getToken() != null && user.getToken().equals(rejectedToken))
                        user = null;
                }

            return user;
        }

        /**
         * When the store is empty, starts default-user creation and blocks until
         * handleCreateDefaultUserResponse counts down the latch, then reads the store again; if
         * creation failed, the result is still null.
         */
        @WorkerThread
        private CgApiUser loadOrCreateUser() throws InterruptedException {
            CgApiUser user = getUserFromStore();
            if (user == null) {
                // no user in local store
                FirebaseCrash.logcat(Log.INFO, TAG, "No user stored locally");

                // A fresh latch is made on each call, since obtainUser may call this twice in one
                // load and a counted-down latch cannot be reused.
                createUserLatch = new CountDownLatch(1);
                createDefaultUser();
                createUserLatch.await();

                user = getUserFromStore();
            }
            else {
                FirebaseCrash.logcat(Log.INFO, TAG, "User loaded from local store");
            }

            return user;
        }

        /**
         * LAST takes precedence; DEFAULT is used only when no LAST user is stored.
         */
        private CgApiUser getUserFromStore() {
            if (mManager.mUserStore.getUser(UserType.LAST) != null)
                return mManager.mUserStore.getUser(UserType.LAST);

            // LAST is not available
            return mManager.mUserStore.getUser(UserType.DEFAULT);
        }

        private void createDefaultUser() {
            FirebaseCrash.logcat(Log.INFO, TAG, "Creating default user");

            final CgApiUser user = new CgApiUser(CgApiCommunicator.getInstance());
            // The response goes to handleCreateDefaultUserResponse, which decides between retrying
            // and releasing the latch.
            user.createUser("", "", "", "", response -> handleCreateDefaultUserResponse(user, response));
        }

        /**
         * Counts NO_NETWORK failures within one creation sequence; it is reset to 0 whenever the
         * latch is released.
         */
        private int createUserRetryCounter = 0;
        private final int CREATE_USER_RETRY_MAX = 5;
        private CountDownLatch createUserLatch;

        private void handleCreateDefaultUserResponse(CgApiUser user, CgApiResponse response) {
            // Only OK and CACHED store the user; every other path leaves the store untouched, so
            // loadOrCreateUser then reads null.
            if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {
                FirebaseCrash.logcat(Log.DEBUG, TAG, "Default user " + user.getUsername() + " created");
                // user successfully created, store as default user
                mManager.mUserStore.saveUser(UserType.DEFAULT, user);
            } else if (response == CgApiResponse.NO_NETWORK) {
                createUserRetryCounter++;

                // Because the counter is incremented before this check, counts 1 to 5 each retry
                // after 3000 ms and the sixth failure gives up, so createUser is called at most
                // six times.
                if (createUserRetryCounter <= CREATE_USER_RETRY_MAX){
                    mManager.mRetryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FirebaseCrash.logcat(Log.DEBUG, TAG, "Retrying to create default user: " + createUserRetryCounter);
                            createDefaultUser();
                        }
                    }, 3000L);
                    // early return to not unblock the waiting async task (retrying in progress)
                    return;
                }
                else{
                    FirebaseCrash.logcat(Log.ERROR, TAG, "Unable to create user after " + createUserRetryCounter +
                            " retries due to flaky network");
                }
            } else mManager.logUnhandledResponse(response);

            // Every branch except the pending-retry one ends here, releasing the worker thread
            // blocked in loadOrCreateUser.
            createUserRetryCounter = 0;
            createUserLatch.countDown();
        }

        /**
         * Runs on the UI thread. On failure setCurrentUser receives null, which also clears stored
         * entries that match the previous current user.
         */
        @Override
        protected void onPostExecute(AbstractUserManager.Result<CgApiUser> result) {
            super.onPostExecute(result);
            mManager.setCurrentUser(result.getResult());

            if (result.isSuccessful())
                this.mActionCallback.onSuccess();
            else
                this.mActionCallback.onFailure(result.getException());

            // Ends the load sequence begun by AsyncLoadUserSemaphoreHandler; the permit is
            // returned only after the callback has returned.
            FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.release()");
            mManager.sequencingSemaphore.release();
        }

        private String TAG = AsyncLoadUser.class.getSimpleName();
    }
    /**
     * First stage of each load started by loadUser. It waits for sequencingSemaphore on a pool
     * thread rather than the UI thread, then starts AsyncLoadUser, which holds the permit until
     * its onPostExecute.
     */
    static class AsyncLoadUserSemaphoreHandler extends AsyncTask<Void, Void, Void> {

        private final UserManagerImpl mManager;
        private ApplicationContract.ActionCallback mActionCallback;

        AsyncLoadUserSemaphoreHandler(UserManagerImpl manager, ApplicationContract.ActionCallback actionCallback) {
            this.mManager = manager;
            this.mActionCallback = actionCallback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                FirebaseCrash.logcat(Log.INFO, TAG, "sequencingSemaphore.acquire()");
                mManager.sequencingSemaphore.acquire(); // wait for previous (e.g. logout) execution to finish
            } catch (InterruptedException e) {
                FirebaseCrash.report(e);
            }
            return null;
        }

        /**
         * Starts the second stage on the pool executor from the UI thread once doInBackground has
         * returned.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            new AsyncLoadUser(mManager, mActionCallback).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        }

        private String TAG = AsyncLoadUserSemaphoreHandler.class.getSimpleName();
    }

    /**
     * Returns at once; the outcome arrives later through the callback, on the UI thread.
     */
    @Override
    public void loadUser(ApplicationContract.ActionCallback actionCallback) {
        new AsyncLoadUserSemaphoreHandler(this, actionCallback).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void createUser(String username, String email, String password, ApplicationContract.ActionCallback actionCallback){
        throw new NotImplementedException();
    }

    /**
     * Only schedules AsyncHandleRevoke. A concurrent revoke or a running logout makes that task
     * cancel itself without cleanup.
     */
    @Override
    protected void handleRevoke(String revokeToken) {
        FirebaseCrash.logcat(Log.DEBUG, TAG, "Invoking revoke handling");
        new AsyncHandleRevoke(this, revokeToken).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Blocks the calling worker thread until the me call settles. Only a 401 response yields
     * false; OK, CACHED, exhausted network retries and other unhandled codes all leave the session
     * counted as valid.
     */
    @WorkerThread
    @Override
    protected boolean verifyAndUpdateUserSession(@NonNull CgApiUser user) throws InterruptedException {
        // Starts as true, so every outcome except a 401 returns true.
        final AtomicBoolean sessionStillValid = new AtomicBoolean(true);
        final CountDownLatch updateUserLatch = new CountDownLatch(1);

        // prepare a looper if the calling thread has none
        if (Looper.myLooper() == null)
            Looper.prepare();

        FirebaseCrash.logcat(Log.INFO, TAG, "verifyAndUpdateUserSession: new Runnable(){...}.run()");
        // The Runnable is invoked directly with run(), not posted, so the first me call starts on
        // this thread; its fields hold the retry state shared with the delayed retries.
        new Runnable() {
            private int meCallRetryCounter = 0;
            private final int RETRY_MAX = 3;

            @Override
            public void run() {
                FirebaseCrash.logcat(Log.INFO, TAG, "verifyAndUpdateUserSession: Runnable running");
                executeMeCall(user);
            }

            private void executeMeCall(@NonNull CgApiUser user) {
                user.executeMeCall(true, new CgApiItem.OnCompletionHandler() {
                    @Override
                    public void onCompletion(CgApiResponse response) {
                        handleExecuteMeCallResponse(user, response);
                    }
                });
            }

            private void handleExecuteMeCallResponse(@NonNull CgApiUser user, CgApiResponse response) {
                if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {
                    // session valid (either online or offline)
                    sessionStillValid.set(true);
                } else if (response == CgApiResponse.NO_NETWORK) {
                    // flaky network connection
                    meCallRetryCounter++;

                    // The delay grows linearly, 1000, 2000 and 3000 ms for retries 1 to 3; the
                    // fourth NO_NETWORK result gives up, so at most four me calls are made.
                    if (meCallRetryCounter <= RETRY_MAX) {
                        mRetryHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FirebaseCrash.logcat(Log.DEBUG, TAG, "Retrying to refresh user " + (user.getUsername() != null ?
                                        user.getUsername() : "<token hidden>") + ": " + meCallRetryCounter);
                                executeMeCall(user);
                            }
                        }, 1000 * meCallRetryCounter);
                        // early return to not unblock the waiting async task (retrying in progress)
                        return;
                    } else {
                        FirebaseCrash.logcat(Log.ERROR, TAG, "Unable to validate user token after " + meCallRetryCounter +
                                " retries due to flaky network");
                    }
                } else {
                    // 401 marks the session as invalid, anything else is only logged
                    if (response.getCode() == 401) {
                        sessionStillValid.set(false);
                    } else {
                        logUnhandledResponse(response);
                    }
                }
                // Every final outcome resets the counter and releases the waiting thread; only a
                // scheduled retry returns before this point.
                meCallRetryCounter = 0;
                updateUserLatch.countDown();
            }
        }.run();

        FirebaseCrash.logcat(Log.INFO, TAG, "verifyAndUpdateUserSession: updateUserLatch.await()");
        // Waits until handleExecuteMeCallResponse reaches a final outcome, which may take all the
        // retry delays.
        updateUserLatch.await();
        FirebaseCrash.logcat(Log.INFO, TAG, "verifyAndUpdateUserSession: updateUserLatch returned");

        return sessionStillValid.get();
    }

    /**
     * Installs the user as current and keeps the store in step: a non-null user becomes the LAST
     * entry, while null removes whichever DEFAULT and LAST entries share the previous current
     * user's id. A user whose non-empty token is cached as revoked is replaced by null first.
     */
    @Override
    protected void setCurrentUser(CgApiUser user) {
        CgApiUser oldUser = null;

        if (user != null && user.getToken() != null && !user.getToken().isEmpty() &&
                isRevoked(user.getToken())) {

            FirebaseCrash.logcat(Log.ERROR, TAG, "User '".concat(String.valueOf(user.getUsername())).concat("' already " +
                    "revoked. Not setting as current user."));
            user = null;
        }

        // Listeners move from the previous user to the new one; when the new user is null, nothing
        // is moved.
        if ((oldUser = getCurrentUser()) != null && user != null) {
            user.adoptListeners(oldUser);
        }

        if (user != null) {
            mUserStore.saveUser(UserType.LAST, user);
        } else {
            CgApiUser tmpUser;

            // delete default user if it was the old current user
            if (oldUser != null && ((tmpUser = mUserStore.getUser(UserType.DEFAULT)) != null) &&
                    tmpUser.getId().equals(oldUser.getId())) {
                // Entries match by id here, not by token as in the AsyncHandleRevoke cleanup.
                mUserStore.removeUser(UserType.DEFAULT);
            }

            // delete last user
            if (oldUser != null && ((tmpUser = mUserStore.getUser(UserType.LAST)) != null) &&
                    tmpUser.getId().equals(oldUser.getId())) {
                mUserStore.removeUser(UserType.LAST);
            }
        }

        // sets Cg API User
        currentUser.set(user);
    }
}
