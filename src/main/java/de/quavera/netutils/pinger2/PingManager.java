/*
 * Defines the public ping API and builds its implementation. createPingManager tries the
 * selector-based manager and, if construction throws, for example when the selector cannot be
 * opened, logs the error and returns the logging no-op manager. Callers start pings with a
 * destination list and a PingCallback, and cancelPings ends every ping started so far.
 */
package de.quavera.netutils.pinger2;

import android.app.Application;
import android.util.Log;

import de.quavera.netutils.data.Destination;
import de.quavera.netutils.data.PingInstance;
import de.quavera.netutils.pinger2.async.PingManagerInternal;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class PingManager implements PingManagerInternal {

    private final static String TAG = PingManager.class.getSimpleName();

    /**
     * Cap on connections the async loop keeps open at once; further destinations wait in its
     * pending list.
     */
    public final static int MAX_CONCURRENT_CONNECTIONS = 10;
    /**
     * max timeout 1 minute
     */
    public final static long MAX_TIMEOUT_IN_NANOS = TimeUnit.MINUTES.toNanos(1);

    public interface CancelCallback {

        void onCanceled();
    }

    /**
     * In the async manager these are invoked on the executor threads of its success and failure
     * tasks, not on the caller's thread.
     */
    public interface PingCallback {

        void onFailed(PingManager pingManager, PingInstance instance);

        void onSuccess(PingManager pingManager, PingInstance instance);
    }

    public static PingManager createPingManager(Application application, ExecutorService service) {
        try {
            return new AsyncPingManagerImpl(application, service);
        } catch (Exception e) {
            Log.e(TAG, String.format("Exception occurred - %s: %s", e.getClass().getSimpleName(), e.getMessage()));
            //fall back to a no-op implementation
            return new FailingPingManagerImpl();
        }
    }

    public abstract void startNewPings(List<Destination> destinations, PingCallback callback);

    public abstract void cancelPings();
}
