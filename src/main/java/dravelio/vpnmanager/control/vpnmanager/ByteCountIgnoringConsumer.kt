/*
 * A consumer that discards every byte count, including null, where a subscription needs no
 * handler.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.model.ByteCountInfo

import io.reactivex.functions.Consumer

internal object ByteCountIgnoringConsumer : Consumer<ByteCountInfo?> {
    override fun accept(info: ByteCountInfo?) { //ignore
    }
}
