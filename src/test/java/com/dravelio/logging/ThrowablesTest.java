/*
 * Shows that Throwables.getStackTraceString still prints a full trace, cause included, when the
 * chain holds an UnknownHostException.
 */
package com.dravelio.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.UnknownHostException;

@RunWith(RobolectricTestRunner.class)
public class ThrowablesTest {

    @Test
    public void traceWithUnknownHostIsPrintedByHandWhereLogGivesNothing() {
        Throwable t = new RuntimeException("request failed", new UnknownHostException("api.invalid"));

        // Under Robolectric, the platform's Log.getStackTraceString returns an empty string for
        // such a chain, and the helper is compared against that.
        assertEquals("", Log.getStackTraceString(t));
        String trace = Throwables.INSTANCE.getStackTraceString(t);
        assertTrue(trace, trace.contains("java.lang.RuntimeException: request failed"));
        assertTrue(trace, trace.contains("Caused by: java.net.UnknownHostException: api.invalid"));
    }
}
