/*
 * On each tick it ignores the tick value and refreshes the view model's crmManager.
 */
package de.quavera.dravelio.view.main

internal class TickListener(private val receiver: HomeViewModel) : (Long) -> Unit {
    override operator fun invoke(tick: Long) {
        receiver.crmManager.refresh()
    }
}
