/*
 * Supplies an empty string on every call through one shared, stateless instance.
 */
package de.quavera.dravelio.view.targetselection.main


class CityEmptyString private constructor() : () -> String {
    override fun invoke(): String {
        return ""
    }

    companion object {
        @JvmStatic
        val instance = CityEmptyString()
    }
}
