package com.dravelio.logging

import android.util.Log

import java.io.ByteArrayOutputStream
import java.io.PrintStream

import kotlin.text.Charsets

/**
 * Log.getStackTraceString returns an empty string when the chain contains an UnknownHostException,
 * and in some test environments. In that case the trace is printed by hand.
 */
object Throwables {
    /**
     * Returns the stack trace as text; when [Log] yields a blank string, the trace is
     * printed manually instead.
     */
    fun getStackTraceString(t: Throwable) = Log.getStackTraceString(t).takeIf { it.isNotBlank() } ?: try {
        val bytes = ByteArrayOutputStream().apply {
            t.printStackTrace(
                    PrintStream(this, true, "UTF-8")
            )
        }
        // The PrintStream writes UTF-8 with autoflush, so decoding the same charset gives back the
        // exact text.
        String(bytes.toByteArray(), Charsets.UTF_8)
    } catch (t2: Throwable) {
        // If even the manual print fails, only the exception class name is kept, so the caller
        // always gets a non-blank string.
        t.javaClass.name + ": <UNABLE TO OBTAIN STACKTRACE>"
    }
}
