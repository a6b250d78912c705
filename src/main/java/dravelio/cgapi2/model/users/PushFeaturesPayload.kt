/*
 * Carries a machine name and a list of feature ids, which Gson maps to snake_case JSON keys.
 */
package dravelio.cgapi2.model.users

import com.google.gson.annotations.SerializedName

data class PushFeaturesPayload(
    @SerializedName("machine_name") val machineName: String,
    @SerializedName("features_ids") val ids: List<Int>
)
