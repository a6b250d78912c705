/*
 * Pairs a country code with lists of IPv4 and IPv6 addresses. Only countryCode carries an explicit
 * @SerializedName key; the two lists have no annotation.
 */
package dravelio.cgapi2.model.meta_proxy

import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import com.google.gson.annotations.SerializedName

data class MetaProxyServerInfo(
    @SerializedName("countryCode") val countryCode: String,
    val listIpv4: List<IPv4>,
    val listIpv6: List<IPv6>
)
