/*
 * A singleton Throwable handler with an empty body, so every error passed in is dropped.
 */
package de.quavera.dravelio.view.targetselection.main

class LifecycleErrorIgnorer : (Throwable) -> Unit {
    companion object {
        val instance = LifecycleErrorIgnorer()
    }

    override fun invoke(e: Throwable) {
        // игнорируем ошибки
    }

}
