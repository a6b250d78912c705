/*
 * A shared singleton Throwable handler that discards every error it receives.
 */
package de.quavera.dravelio.view.targetselection.main

class ErrorIgnorer : (Throwable) -> Unit {
    companion object {
        val instance = ErrorIgnorer()
    }

    override fun invoke(e: Throwable) {
        // игнорируем ошибки
    }

}
