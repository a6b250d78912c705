/*
 * Receives a Throwable and does nothing, so errors routed here vanish.
 */
package dravelio.vpnmanager.control.vpnmanager

import io.reactivex.functions.Consumer

object StateUserToggleErrorConsumer2 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
