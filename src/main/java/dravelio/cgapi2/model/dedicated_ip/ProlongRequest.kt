/*
 * Request body carrying a single token, which Gson writes under the key "token".
 */
package dravelio.cgapi2.model.dedicated_ip

import com.google.gson.annotations.SerializedName

data class ProlongRequest(@SerializedName("token") val token: String)
