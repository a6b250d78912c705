package de.quavera.dravelio.view.app

/**
 * Receiver of the key events the app activity hands on; the app view model holds the current one.
 */
interface HandleKeyListener {
    companion object {
        /**
         * Each call returns a new listener that overrides nothing.
         */
        fun create(): HandleKeyListener = object : HandleKeyListener {}
    }
}
