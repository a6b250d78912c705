/*
 * Supplies the city's name with surrounding whitespace removed, or an empty string when the name
 * is null.
 */
package de.quavera.dravelio.view.targetselection.main

import dravelio.cgapi2.model.servers.City

class TrimmedCityName(private val city: City) : () -> String {
    override fun invoke(): String {
        return city
            .getCity().orEmpty()
            .trim()
    }
}
