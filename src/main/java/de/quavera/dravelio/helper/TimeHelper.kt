package de.quavera.dravelio.helper

import android.content.SharedPreferences
import android.os.SystemClock

import com.dravelio.logging.Logger

import java.util.Random
import java.util.concurrent.ExecutorService

/**
 * The app's clock for time based checks. updateTimeCache pins the wall-clock time to the time
 * since boot; until the next reboot, the current time is read from that pin and the time since
 * boot, so later changes of the device clock do not move it.
 */
class TimeHelper(
    private val logger: Logger,
    private val executor: ExecutorService,
    @Suppress("UNUSED_PARAMETER") random: Random,
    private val timeCache: SharedPreferences
) {

    companion object {
        private val TAG: String = TimeHelper::class.java.simpleName
        private const val KEY_WALL_CLOCK = "wall_clock"
        private const val KEY_ELAPSED_REALTIME = "elapsed_realtime"
    }

    /**
     * The pinned time moved on by the time since the pin, or the device clock when there is no
     * pin from this boot.
     */
    val currentTimeInMillis: Long
        get() {
            // elapsedRealtime counts from boot, keeps counting in sleep and restarts at a reboot.
            val elapsedNow = SystemClock.elapsedRealtime()
            // -1 means no pin, since elapsedRealtime is never negative.
            val pinnedElapsed = timeCache.getLong(KEY_ELAPSED_REALTIME, -1L)
            // elapsedNow below the pin means the counter restarted, so the pin is from an earlier
            // boot and the device clock is used.
            if (pinnedElapsed < 0 || elapsedNow < pinnedElapsed || !timeCache.contains(KEY_WALL_CLOCK)) {
                return System.currentTimeMillis()
            }
            // Pinned 1,000,000 at elapsed 50,000, with elapsed now at 80,000, gives 1,030,000.
            return timeCache.getLong(KEY_WALL_CLOCK, 0L) + (elapsedNow - pinnedElapsed)
        }

    /**
     * Pins the device clock to the time since boot, in the background.
     */
    fun updateTimeCache() {
        executor.execute {
            // The two clocks are read back to back so that the pin pairs them as closely as
            // possible.
            val wallClock = System.currentTimeMillis()
            val elapsed = SystemClock.elapsedRealtime()
            // Both values go into one editor, so they are written together.
            timeCache.edit()
                .putLong(KEY_WALL_CLOCK, wallClock)
                .putLong(KEY_ELAPSED_REALTIME, elapsed)
                .apply()
            logger.debug.log(TAG, "time cache updated")
        }
    }
}
