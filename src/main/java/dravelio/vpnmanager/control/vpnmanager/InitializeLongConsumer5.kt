/*
 * Accepts each Long value and discards it without any further effect.
 */
package dravelio.vpnmanager.control.vpnmanager

import io.reactivex.functions.Consumer

object InitializeLongConsumer5 : Consumer<Long> {
    override fun accept(t: Long) {
    }
}
