/*
 * Maps a certificate JSON object to CertInfos by reading four strings, preferring "client_ca" over
 * "ca" for the authority.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import dravelio.cgapi2.model.certificate.CertInfos
import dravelio.cgapi2.util.CompatGson.getString
import java.lang.reflect.Type

/**
 * The [JsonDeserializer] used for the deserialization of [CertInfos] objects.
 */
internal object CertInfosDeserializer : JsonDeserializer<CertInfos> {
    override fun deserialize(json: JsonElement, type: Type?, jsonContext: JsonDeserializationContext?): CertInfos {
        ApiDeserializers.check(json, CertInfos::class.java, false, true)
        val jsonTyped = json.asJsonObject

        // Only the presence of "client_ca" decides the key, not its value, so a present but empty
        // "client_ca" still wins over "ca".
        val ca = getString(jsonTyped, if (jsonTyped.has("client_ca")) "client_ca" else "ca")
        val hash = getString(jsonTyped, "hash")
        val cert = getString(jsonTyped, "cert")
        val key = getString(jsonTyped, "key")
        // The reads above sit outside the try, so only failures of the constructor are wrapped in
        // JsonParseException.
        return try {
            CertInfos(
                ca = ca,
                hash = hash,
                cert = cert,
                key = key
            )
        } catch (e: Throwable) {
            throw JsonParseException("JsonElement $json could not be deserialized to a CertInfos object", e)
        }
    } // end fun deserialize()
} // end object CertInfosDeserializer : JsonDeserializer<CertInfos>
