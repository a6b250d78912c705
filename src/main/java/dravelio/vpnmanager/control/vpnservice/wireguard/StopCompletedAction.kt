/*
 * Completion action for stop subscriptions; it does nothing.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Action

internal object StopCompletedAction : Action {
    override fun run() {

    }
}
