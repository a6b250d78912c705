/*
 * Ignores statistics errors, null included, keeping them from RxJava's handler.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import io.reactivex.functions.Consumer

internal object NoOpStatisticsErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) = Unit
}
