/*
 * Gson type token for a nullable list of nullable countries.
 */
package de.quavera.dravelio.control.api2

import com.google.gson.reflect.TypeToken

import dravelio.cgapi2.model.servers.Country

class CountryListToken : TypeToken<List<Country?>?>()
