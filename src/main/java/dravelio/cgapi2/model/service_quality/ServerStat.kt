/*
 * Holds one server-quality event that Gson maps to and from JSON, where only the eight
 * @SerializedName fields take part and the JSON keys, not the Kotlin names, set the wire format.
 * The remaining values default to null and are JVM transient, so Gson skips them under its default
 * settings and they exist only in memory.
 */
package dravelio.cgapi2.model.service_quality

import com.google.gson.annotations.SerializedName
import org.joda.time.Instant

/**
 * Renaming a property leaves the JSON unchanged, but changing a key alters the format: for
 * example, serverId is read from and written as server_ips_id, and vpnProtocolType as type.
 * subReason is the only nullable serialized field, and Gson leaves a null value out of its output
 * unless serializeNulls is set.
 */
data class ServerStat(
        @SerializedName("server_ips_id")
        val serverId: Long,
        @SerializedName("reason")
        val reason: String,
        @SerializedName("subReason")
        val subReason: String?,
        @SerializedName("occurredAt")
        val occurredAt: Instant,
        @SerializedName("type")
        val vpnProtocolType: String,
        @SerializedName("product")
        val product: String,
        @SerializedName("sessionId")
        val sessionId: String,
        @SerializedName("data")
        val data: String,
        @Transient val errorCode: String? = null,
        @Transient val query: String? = null,
        @Transient val body: String? = null,
        @Transient val stacktrace: String? = null,
        @Transient val transportProtocol: String? = null,
        @Transient val step: String? = null,
        @Transient val timeSinceFetch: String? = null,
        @Transient val pingRoundTripTime: String? = null,
        @Transient val pingDurationUntilFailure: String? = null,
        @Transient val pingTransmitError: String? = null,
        @Transient val pingReceiveError: String? = null,
        @Transient val vpnConfigInitialTimeOut: String? = null,
        @Transient val vpnConfigMssFixMode: String? = null,
        @Transient val vpnConfigFragmentMode: String? = null,
        @Transient val vpnConfigTunMtuMode: String? = null,
        @Transient val vpnConfigLinkMtuMode: String? = null,
        @Transient val vpnConfigMtuTestMode: String? = null,
        @Transient val vpnConfigMtuTestApi: String? = null,
        @Transient val vpnConfigMssFixOpenVpnClient: String? = null,
        @Transient val vpnConfigFragmentOpenVpnClient: String? = null,
        @Transient val vpnConfigTunMtuOpenVpnClient: String? = null,
        @Transient val vpnConfigLinkMtuOpenVpnClient: String? = null,
        @Transient val vpnConfigTunMtuOpenVpnServer: String? = null,
        @Transient val vpnConfigLinkMtuOpenVpnServer: String? = null,
        @Transient val vpnConfigLocalToRemote: String? = null,
        @Transient val vpnConfigRemoteToClient: String? = null,
        @Transient val connectionType: String? = null,
        @Transient val feedbackGiven: String? = null,
        @Transient val dataCenter: String? = null
)
