/*
 * Request body that sends several tokens at once, which Gson writes as a JSON array under
 * "tokens".
 */
package dravelio.cgapi2.model.dedicated_ip

import com.google.gson.annotations.SerializedName

data class RequestPayloadVerifyDedicatedIp(@SerializedName("tokens") val tokens: List<String>)
