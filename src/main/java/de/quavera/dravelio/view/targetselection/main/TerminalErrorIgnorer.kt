/*
 * A singleton handler for Throwable whose invoke does nothing, discarding errors.
 */
package de.quavera.dravelio.view.targetselection.main

class TerminalErrorIgnorer : (Throwable) -> Unit {
    companion object {
        val instance = TerminalErrorIgnorer()
    }

    override fun invoke(e: Throwable) {
        // игнорируем ошибки
    }

}
