package dravelio.cgapi2.model.zendesk

/**
 * The person a help desk request comes from.
 */
class Requester(
    val name: String,
    val email: String
)
