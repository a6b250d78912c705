/*
 * Returns an empty string whenever it is invoked, shared as one stateless instance.
 */
package de.quavera.dravelio.view.targetselection.main


class EmptyStringSupplier private constructor() : () -> String {

    override fun invoke(): String {
        return ""
    }

    companion object {
        @JvmStatic
        val instance = EmptyStringSupplier()
    }
}
