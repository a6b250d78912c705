/*
 * An Action whose run does nothing, for callbacks needing no completion handling.
 */
package dravelio.vpnmanager.control.vpnmanager

import io.reactivex.functions.Action

internal object NoOpAction : Action {
	override fun run() {
		// do nothing
	}
}
