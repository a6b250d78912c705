/*
 * Supplies an empty string on each call through a single shared, stateless instance.
 */
package de.quavera.dravelio.view.targetselection.main


class DefaultStringSupplier private constructor() : () -> String {

    override fun invoke(): String {
        return ""
    }

    companion object {
        @JvmStatic
        val instance = DefaultStringSupplier()
    }
}
