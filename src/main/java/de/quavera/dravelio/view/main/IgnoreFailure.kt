/*
 * Failure callback whose body is empty; the Throwable is ignored.
 */
package de.quavera.dravelio.view.main

internal object IgnoreFailure : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
    }
}
