/*
 * Error sink that receives a Throwable and does nothing with it.
 */
package de.quavera.dravelio.view.main

internal object DropError : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
