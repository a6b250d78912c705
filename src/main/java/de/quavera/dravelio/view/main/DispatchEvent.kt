/*
 * Routes home screen events to the matching view model action by their numeric type.
 */
package de.quavera.dravelio.view.main

internal class DispatchEvent(private val receiver: HomeViewModel) : (HomeViewModel.Event) -> Unit {
    override operator fun invoke(event: HomeViewModel.Event) {
        // Any type not listed, such as 1 or 8, falls to the else branch and is ignored here.
        when (event.type) {
            2 -> receiver.disconnect()
            3 -> receiver.cancelConnecting()
            4 -> receiver.showLocations()
            5 -> receiver.showSettings()
            // Only this branch reads data from the event, namely its target.
            6 -> receiver.selectTarget(event.target)
            7 -> receiver.refreshUser()
            else -> return
        }
    }
}
