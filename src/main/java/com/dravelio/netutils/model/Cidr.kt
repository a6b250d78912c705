package com.dravelio.netutils.model

/**
 * A network given by its address (IPv4 or IPv6) and prefix length, e.g. 10.8.0.0/24.
 */
data class Cidr(val ipV4: IPv4?, val ipV6: IPv6?, val prefix: Int) {

    override fun toString() = "${ipV4 ?: ipV6}/$prefix"
}
