/*
 * Forwards each emitted byte count to the manager's onNext, paired with the manager's live
 * byte-count field and two nulls.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.model.ByteCountInfo

import io.reactivex.functions.Consumer

internal class ByteCountConsumer(private val manager: VpnManager3Impl) : Consumer<ByteCountInfo> {
    override fun accept(byteCountInfo: ByteCountInfo) {
        manager.onNext(manager.mLive.byteCountInfo, null, null, byteCountInfo)
    }
}
