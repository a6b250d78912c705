package de.quavera.dravelio.view.main

internal class HandleConnectionEvent(private val receiver: HomeViewModel) : (HomeViewModel.Event) -> Unit {
    override operator fun invoke(event: HomeViewModel.Event) {
        // Only event types 1 and 8 carry a connection source; others are handled elsewhere.
        when (event.type) {
            1 -> {
                // A null source ends handling quietly, so connect is never called without one.
                val source = event.source ?: return
                receiver.connect(source)
            }
            8 -> {
                // Same null guard as type 1; reconnect needs a non-null source.
                val source = event.source ?: return
                receiver.reconnect(source)
            }
        }
    }
}
