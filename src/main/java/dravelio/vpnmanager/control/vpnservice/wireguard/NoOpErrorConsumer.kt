/*
 * Error consumer that silently discards every throwable it receives.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {}
}
