/*
 * Tracks the source name through model.kibana, calls B with an empty callback and
 * IgnoreErrorHandler, and passes the result to model.disposables.a.
 */
package de.quavera.dravelio.view.main

import de.quavera.dravelio.tracking.ConnectionSource

internal class SubscribeSourceAction(
    private val model: HomeViewModel,
    private val source: ConnectionSource
) : () -> Unit {
    override fun invoke() {
        model.disposables.a(
            model.kibana.trackConnectionSource(source.sourceName)
                .B({ }, IgnoreErrorHandler)
        )
    }
}
