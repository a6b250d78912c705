/*
 * Wraps a list of countries in a pair whose first element is always "countries".
 */
package de.quavera.dravelio.view.targetselection.tab

import dravelio.cgapi2.model.servers.Country

private object CountriesPairMapper : (List<Country>) -> Pair<String, List<Country>> {
    override fun invoke(list: List<Country>): Pair<String, List<Country>>{
        return Pair("countries", list)
    }
}
