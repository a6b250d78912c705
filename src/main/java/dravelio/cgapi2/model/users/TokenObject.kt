package dravelio.cgapi2.model.users

/**
 * An access token of a user's device, with the features pushed for it.
 */
class TokenObject(
    val id: String,
    val token: String,
    val secret: String,
    val consumerId: String,
    val userId: String,
    val created: String,
    val machineName: String,
    val featuresIds: List<Int>
)
