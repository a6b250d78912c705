/*
 * Describes an endpoint as a protocol, exactly one IPv4 or IPv6 address and a port, with equality
 * and hashing over all four.
 */
package com.dravelio.netutils.model

class Destination(
    private val protocol: VpnProtocol,
    private val ipV4: IPv4?,
    private val ipV6: IPv6?,
    private val port: Int
) {
    init {
        // Throws when both addresses or neither are given, or when the port lies outside 1..65535;
        // for example port 0 is rejected.
        if ((ipV6 == null) == (ipV4 == null) || port !in 1..65535) throw IllegalArgumentException()
    }

    override fun equals(other: Any?) = if (other === this) {
        true
    } else if (
        other is Destination &&
        protocol == other.protocol &&
        ipV4 == other.ipV4 &&
        ipV6 == other.ipV6 &&
        port == other.port
    ) {
        true
    } else { false }

    override fun hashCode() = ((protocol.hashCode() * 31 + (ipV4?.hashCode() ?: 0)) * 31 +
            (ipV6?.hashCode() ?: 0)) * 31 + port

    override fun toString() = "Destination(protocol=$protocol, ipV4=$ipV4, ipV6=$ipV6, port=$port)"
}
