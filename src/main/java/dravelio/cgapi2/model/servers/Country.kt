/*
 * A country entry of the server lists, in which every field is nullable. fromJson builds it
 * through CountryDeserializer.
 */
package dravelio.cgapi2.model.servers

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import dravelio.cgapi2.util.CountryDeserializer

/**
 * A country with VPN servers, and the load of its servers.
 */
class Country(
    code: String?,
    val contentId: Long?,
    val name: String?,
    isFull: Boolean?,
    val totalServers: Long?,
    val totalUsers: Long?,
    val maxUsers: Long?,
    val isAvailable: Boolean?
) {
    val countryCode: String? = code
    val full: Boolean? = isFull

    companion object {
        /**
         * Builds a new Gson with the deserializer on each call, so the element must have the shape
         * CountryDeserializer reads.
         */
        fun fromJson(json: JsonElement): Country =
            GsonBuilder().registerTypeAdapter(Country::class.java, CountryDeserializer).create()
                .fromJson(json, Country::class.java)
    }
}
