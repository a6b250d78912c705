/*
 * Accepts each Throwable and ignores it, leaving no trace of the error.
 */
package dravelio.vpnmanager.control.vpnmanager

import io.reactivex.functions.Consumer

object InitializeErrorConsumer9 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
