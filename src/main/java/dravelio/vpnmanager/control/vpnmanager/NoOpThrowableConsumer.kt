/*
 * Receives any Throwable and drops it, without logging or rethrowing.
 */
package dravelio.vpnmanager.control.vpnmanager

import io.reactivex.functions.Consumer

internal object NoOpThrowableConsumer
: Consumer<Throwable> { override fun accept(error: Throwable) { } }
