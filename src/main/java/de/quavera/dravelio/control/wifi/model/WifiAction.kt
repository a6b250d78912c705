package de.quavera.dravelio.control.wifi.model

/**
 * @param name the action name of this action.
 */
sealed class WifiAction(val name: String) {
    /**
     * name is the display string that toString returns, e.g. PROTECT prints "Protect".
     */
    object ASK : WifiAction("Ask")
    object PROTECT : WifiAction("Protect")
    object UNPROTECT : WifiAction("Unprotect")
    object IGNORE : WifiAction("Ignore")

    /**
     * @return the name of this action.
     */
    override fun toString(): String {
        return name
    }
}
