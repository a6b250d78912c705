package dravelio.cgapi2.model.oauth

/**
 * An OAuth 1 access token and its secret.
 */
class OAuthToken(
    val token: String,
    val tokenSecret: String
)
