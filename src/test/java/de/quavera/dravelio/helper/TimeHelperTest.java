/*
 * Checks how TimeHelper reports the current time from a cached pair of wall clock and time since
 * boot. After updateTimeCache the result must move with SystemClock even while the device clock
 * stands still. When the stored pair has a boot time later than now, the plain device clock must
 * be used.
 */
package de.quavera.dravelio.helper;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.dravelio.logging.LogcatImpl;
import com.google.common.util.concurrent.MoreExecutors;

import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TimeHelperTest {

    private static final long HOUR = 60 * 60 * 1000L;

    private SharedPreferences cache;
    private TimeHelper helper;

    @Before
    public void setUp() {
        cache = RuntimeEnvironment.getApplication().getSharedPreferences("time_cache", Context.MODE_PRIVATE);
        // The direct executor service runs submitted work on the calling thread, so anything
        // updateTimeCache hands to it is done before the call returns; Random(1) makes any
        // randomness the same on each run.
        helper = new TimeHelper(new LogcatImpl(false, false, false, false, false),
                MoreExecutors.newDirectExecutorService(), new Random(1), cache);
    }

    @Test
    public void timeAfterAnUpdateRunsOnFromThePinWithTheTimeSinceBoot() {
        helper.updateTimeCache();
        long pinned = System.currentTimeMillis();

        // The time since boot moves on an hour while the device clock does not.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));

        long now = helper.getCurrentTimeInMillis();
        // The lower bound allows 1000 ms of slack: a pin at 1,000,000 ms must give at least
        // 4,599,000 ms after the one-hour advance.
        assertTrue(now >= pinned + HOUR - 1000 && now <= System.currentTimeMillis() + HOUR);
    }

    @Test
    public void withoutAPinFromThisBootTheDeviceClockCounts() {
        long before = System.currentTimeMillis();
        assertTrue(helper.getCurrentTimeInMillis() >= before);

        // A pin taken later in the time since boot than now belongs to an earlier boot.
        cache.edit()
                .putLong("wall_clock", before - 10 * HOUR)
                .putLong("elapsed_realtime", SystemClock.elapsedRealtime() + HOUR)
                .apply();
        long now = helper.getCurrentTimeInMillis();
        assertTrue(now >= before && now <= System.currentTimeMillis());
    }
}
