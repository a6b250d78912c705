package dravelio.cgapi2.model.links

/**
 * A link the API hands out for a target (terms, support, account pages ...).
 */
class UrlInfo(
    val url: String
)
