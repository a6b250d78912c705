package de.quavera.dravelio.view.targetselection.main

import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo

/**
 * Text for the dedicated IP address; an empty string when none applies.
 */
private class DedicatedIpAddressText(
    private val info: DedicatedIPInfo
) : () -> String {
    // an address is only shown when exactly one of IPv4 and IPv6 is set
    override fun invoke(): String {
        val ipV4 = info.ipv4
        val ipV6 = info.ipv6
        // With both families set, or neither, the result is empty.
        return if (ipV4 != null && ipV6 != null) ""
        else ipV4?.toString() ?: (ipV6?.toString() ?: "")
    }
}
