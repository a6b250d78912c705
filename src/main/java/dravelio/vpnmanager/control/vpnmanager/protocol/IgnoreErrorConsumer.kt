/*
 * Consumer that swallows any Throwable it receives, without logging or rethrowing it.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // Ignore
    }
}
