/*
 * Completion action for the register-and-start chain; it does nothing.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Action

internal object RegisterCompletedAction : Action {
    override fun run() {

    }
}
