package de.quavera.dravelio.view.components.connection_button

/**
* Common interface for connection buttons
*/
interface ICgButton {

    companion object {
        /**
         * Always true, computed once when the companion object loads.
         */
        val begin = begin()
        private fun begin(): Boolean {
            return true
        }
    }
}
