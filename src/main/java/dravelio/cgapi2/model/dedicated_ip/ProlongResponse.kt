/*
 * Parsed response holding an integer code and a body whose only field is the months remaining,
 * read from "months_remaining".
 */
package dravelio.cgapi2.model.dedicated_ip

import com.google.gson.annotations.SerializedName

data class ProlongResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("body") val body: Body
) {

    data class Body(
        @SerializedName("months_remaining") val monthsRemaining: Int
    )

}
