package dravelio.cgapi2.model.zendesk

/**
 * The text of a help desk request.
 */
class Comment(
    val body: String
)
