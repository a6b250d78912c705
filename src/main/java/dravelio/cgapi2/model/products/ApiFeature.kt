package dravelio.cgapi2.model.products

import dravelio.cgapi2.model.LocalizationStrings

/**
 * A feature a plan includes, with its localized name and description.
 */
class ApiFeature(
    val id: Int,
    val enabled: Int,
    val visible: Int,
    val internalName: String,
    val displayname_localization: LocalizationStrings?,
    val description_localization: LocalizationStrings?
)
