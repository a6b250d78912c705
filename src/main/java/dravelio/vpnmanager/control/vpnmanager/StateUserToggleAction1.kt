/*
 * An Action whose run performs nothing at all when it is invoked.
 */
package dravelio.vpnmanager.control.vpnmanager

import io.reactivex.functions.Action

object StateUserToggleAction1 : Action {
    override fun run() {
    }
}
