package dravelio.cgapi2.model.certificate

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import dravelio.cgapi2.util.CertInfosDeserializer

/**
 * The certificates for an OpenVPN connection: the CA, its hash, and the client certificate and key.
 */
class CertInfos(
    val ca: String,
    hash: String,
    cert: String,
    key: String
) {
    val ca_hash: String = hash
    val client_cert: String = cert
    val client_key: String = key

    companion object {
        /**
         * A Gson with CertInfosDeserializer is built on each call, so the custom mapping applies
         * instead of plain field mapping.
         */
        fun fromJson(json: JsonElement): CertInfos =
            GsonBuilder().registerTypeAdapter(CertInfos::class.java, CertInfosDeserializer).create()
                .fromJson(json, CertInfos::class.java)
    }
}
