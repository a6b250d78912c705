package dravelio.cgapi2.model.servers

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import dravelio.cgapi2.util.ConfigurationDeserializer

/**
 * One way to connect to a server: the protocol type, its port(s), DNS servers and client data.
 */
class Configuration(
    val id: Int,
    val name: String,
    val type: String?,
    val dns1: String,
    val dns2: String,
    val dns3: String,
    val clientData: String?,
    val presharedSecret: String,
    val port: Int,
    val portRange: List<Int>
) {
    companion object {
        /**
         * Uses ConfigurationDeserializer through a Gson built per call; plain Gson on this class
         * would skip that mapping.
         */
        fun fromJson(json: JsonElement): Configuration =
            GsonBuilder().registerTypeAdapter(Configuration::class.java, ConfigurationDeserializer).create()
                .fromJson(json, Configuration::class.java)
    }
}
