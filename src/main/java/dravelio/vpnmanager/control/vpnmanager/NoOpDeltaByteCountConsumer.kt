/*
 * Receives delta byte-count updates and discards them, so no state changes and nothing is
 * forwarded.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.control.vpnservice.IVpnManagerClient

import io.reactivex.functions.Consumer

internal object NoOpDeltaByteCountConsumer
: Consumer<IVpnManagerClient.DeltaByteCountInfo> { override fun accept(info: IVpnManagerClient.DeltaByteCountInfo) { } }
