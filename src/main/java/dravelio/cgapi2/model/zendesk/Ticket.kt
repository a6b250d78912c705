package dravelio.cgapi2.model.zendesk

/**
 * The body of a help desk request: {"request": {...}}.
 */
class Ticket(
    val request: Request
)
