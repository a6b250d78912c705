/*
 * A Throwable consumer that discards every error passed to it.
 */
package dravelio.vpnmanager.control.vpnmanager

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer : Consumer<Throwable> {
	override fun accept(throwable: Throwable) {
		// do nothing
	}

}
