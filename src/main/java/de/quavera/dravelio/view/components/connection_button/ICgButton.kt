package de.quavera.dravelio.view.components.connection_button

/**
* Common interface for connection buttons
*/
interface ICgButton {

    /**
     * Moves the button to a connection state (1 disconnected, 2 connecting, 3 connected); quick
     * mode skips the animation.
     */
    fun animateConnectionState(connectionState: Int, isQuickMode: Boolean, animationFinished: () -> Unit = {})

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
