package dravelio.cgapi2.model

/**
 * Where the API places a client or user: IP, country and city.
 */
class Location(
    val ip: String,
    val countryName: String,
    val countryCode: String,
    val city: String
)
