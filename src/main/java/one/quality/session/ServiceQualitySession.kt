package one.quality.session

import android.os.SystemClock

import java.util.concurrent.atomic.AtomicLong

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The service quality session, which runs while the user allows anonymous usage statistics: the
 * privacy consent starts it and withdrawing the consent stops it.
 */
@Singleton
class ServiceQualitySession @Inject constructor() {

    // elapsed realtime the running session started at; 0 while none runs
    private val startedAt = AtomicLong(0)

    /** Starts a session unless one runs already. */
    fun start() {
        // compareAndSet keeps the first start time when start is called again while a session
        // runs.
        startedAt.compareAndSet(0, SystemClock.elapsedRealtime())
    }

    /** Ends the running session, if any. */
    fun stop() {
        // A later start after this begins a new session with a new start time.
        startedAt.set(0)
    }
}
