/*
 * Gson deserializer that hands each certificate info element to CertInfos.fromJson, letting the
 * model class own its parsing rules.
 */
package de.quavera.dravelio.control.api2

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import dravelio.cgapi2.model.certificate.CertInfos

import java.lang.reflect.Type

internal object CertInfosDeserializer : JsonDeserializer<CertInfos> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CertInfos =
            CertInfos.fromJson(json)
}
