/*
 * Watches a running operation through a Handler on the main looper: start posts a long-operation
 * notice that reposts itself every longOperationMillis and, when the limit is positive, a single
 * timeout notice after maxTotalTimeMillis, both delivered to the Observer. interrupt sets a shared
 * flag, drops the observer and removes both runnables, and each notifier checks that flag before
 * acting. A timeout notifies the observer and then interrupts, so no further notices follow.
 */
package de.quavera.dravelio.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class TaskHelper {

    public static final long DEFAULT_LONG_OPERATION_TIME = TimeUnit.SECONDS.toMillis(15);
    public static final long DEFAULT_TIMEOUT_TIME = TimeUnit.SECONDS.toMillis(60);
    private static final String TAG = TaskHelper.class.getSimpleName();
    private final AtomicLong mLongOperationMillis;
    private final AtomicLong mTimeoutMillis;
    private AtomicBoolean mInterrupted = new AtomicBoolean(false);
    private Observer mObserver;
    private Handler mHandler;
    private final Runnable mLongOperationNotifier = new Runnable() {
        @Override
        public void run() {
            onLongOperation();
        }
    };
    private final Runnable mTimeoutNotifier = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };
    private AtomicLong mStartTime;

    public TaskHelper(final long longOperationMillis, final long maxTotalTimeMillis) {
        // Callbacks run on the main thread no matter which thread calls start.
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mLongOperationMillis = new AtomicLong(longOperationMillis);
        this.mTimeoutMillis = new AtomicLong(maxTotalTimeMillis);
    }

    public TaskHelper() {
        this(DEFAULT_LONG_OPERATION_TIME, DEFAULT_TIMEOUT_TIME);
    }

    public void start(final Observer observer) {
        this.mObserver = observer;
        mInterrupted.set(false);
        postLongOperationRunnable();
        // A timeout of zero or less disables the timeout, leaving only the repeating
        // long-operation notices.
        if(mTimeoutMillis.get() > 0) {
            postTimeoutRunnable();
        }
        // The start time is set after posting, so isRunning stays false until this line has run.
        mStartTime = new AtomicLong(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Removes posted runnables from the queue; any that still run check the flag and stop.
     */
    public void interrupt() {
        mInterrupted.set(true);
        this.mObserver = null;
        mHandler.removeCallbacks(mLongOperationNotifier);
        mHandler.removeCallbacks(mTimeoutNotifier);
    }

    public boolean isRunning() {
        // Reads mStartTime once so the null check and get() act on the same object even if start
        // replaces it meanwhile.
        final AtomicLong startTime = mStartTime;
        return startTime != null
            && startTime.get() > 0
            && !mInterrupted.get();
    }

    public long getRunningTime() {
        // Needs start to have run, since mStartTime is null before; a clock stepping backwards
        // gives a negative difference, which is clamped to 0.
        final long elapsedTime = Calendar.getInstance().getTimeInMillis() - mStartTime.get();
        return elapsedTime > 0 ? elapsedTime : 0;
    }

    private void postTimeoutRunnable() {
        mHandler.postDelayed(mTimeoutNotifier, mTimeoutMillis.get());
    }

    private void postLongOperationRunnable() {
        mHandler.postDelayed(mLongOperationNotifier, mLongOperationMillis.get());
    }

    private void onLongOperation() {
        if(!mInterrupted.get()) {
            // repeats the notification until interrupted
            postLongOperationRunnable();
            // Reads mObserver once so the null check and the call use the same reference even if
            // interrupt clears the field in between.
            final Observer observer = mObserver;
            if(observer != null) {
                observer.onLongOperation();
            }
        }
    }

    private void onTimeout() {
        if (!mInterrupted.get()) {
            final Observer observer = mObserver;
            if (observer != null) {
                observer.onTimeout();
            }
            // Interrupting also removes the pending long-operation runnable; with the defaults,
            // notices arrive about every 15 s until the timeout near 60 s ends them.
            interrupt();
        }
    }

    public interface Observer {
        public void onLongOperation();
        public void onTimeout();
    }
}
