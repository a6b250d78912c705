/*
 * Gson type token for a nullable list of nullable Country entries.
 */
package de.quavera.dravelio.control.api2

import com.google.gson.reflect.TypeToken

import dravelio.cgapi2.model.servers.Country

class StreamingCountryListToken : TypeToken<List<Country?>?>()
