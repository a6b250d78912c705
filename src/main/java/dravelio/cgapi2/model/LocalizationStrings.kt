package dravelio.cgapi2.model

/**
 * A text in several languages: the default and the translations by language code.
 */
class LocalizationStrings(
    val defaultString: String,
    val strings: Map<String, String>
)
