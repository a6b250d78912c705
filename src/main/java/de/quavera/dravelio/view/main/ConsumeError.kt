/*
 * Throwable handler whose body is empty, so each error passed in is dropped.
 */
package de.quavera.dravelio.view.main

internal object ConsumeError : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
