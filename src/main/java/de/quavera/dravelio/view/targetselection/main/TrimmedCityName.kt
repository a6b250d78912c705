package de.quavera.dravelio.view.targetselection.main

import dravelio.cgapi2.model.servers.City
import one.dh.r

/**
 * Returns the city name with surrounding whitespace removed; a null name gives "".
 */
class TrimmedCityName(private val city: City) : r<String>(0), () -> String {
    override fun invoke(): String {
        return city
            .getCity().orEmpty()
            .trim()
    }
}
