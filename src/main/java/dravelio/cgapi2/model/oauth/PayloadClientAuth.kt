package dravelio.cgapi2.model.oauth

import com.google.gson.annotations.SerializedName

/**
 * The body of an access token request with user name and password (x_auth, mode "client_auth");
 * reset 1 asks the API to log out the user's other devices.
 */
class PayloadClientAuth(
    @SerializedName("x_auth_machineid") val machineId: String,
    @SerializedName("x_auth_machinename") val machineName: String,
    @SerializedName("x_auth_mode") val mode: String,
    @SerializedName("x_auth_username") val username: String,
    @SerializedName("x_auth_password") val password: String,
    @SerializedName("reset") val reset: Int?
)
