/*
 * Records a per-server event with its reason, protocol type, product, session and data, serialized
 * by Gson under the listed JSON names.
 */
package dravelio.cgapi2.model.tracking

import com.google.gson.annotations.SerializedName

/**
 * JSON keys server_ips_id and type map onto serverId and vpnProtocolType.
 */
data class ServerStat(@SerializedName("server_ips_id") val serverId: Long,
                      @SerializedName("reason") val reason: String,
                      @SerializedName("subReason") val subReason: String?,
                      @SerializedName("occurredAt") val occurredAt: String,
                      @SerializedName("type") val vpnProtocolType: String,
                      @SerializedName("product") val product: String,
                      @SerializedName("sessionId") val sessionId: String,
                      @SerializedName("data") val data: String)
