package dravelio.cgapi2.model.zendesk

/**
 * A custom field of a help desk request, by its numeric id.
 */
class CustomField(
    val id: Long,
    val value: String
)
