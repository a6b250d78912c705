/*
 * Receives exit results and discards them: nothing is tracked, logged or forwarded.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.control.vpnservice.IVpnManagerClient

import io.reactivex.functions.Consumer

internal object NoOpExitResultConsumer
: Consumer<IVpnManagerClient.ExitResult> { override fun accept(result: IVpnManagerClient.ExitResult) { } }
