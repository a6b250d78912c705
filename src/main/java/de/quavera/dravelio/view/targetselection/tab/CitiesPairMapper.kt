/*
 * Wraps a list of cities in a pair whose fixed key is "cities".
 */
package de.quavera.dravelio.view.targetselection.tab

import dravelio.cgapi2.model.servers.City

private object CitiesPairMapper : (List<City>) -> Pair<String, List<City>> {

    override fun invoke(list: List<City>): Pair<String, List<City>> {
        return Pair("cities", list)
    }

}
