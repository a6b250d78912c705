package dravelio.cgapi2.model.products

import dravelio.cgapi2.model.LocalizationStrings

/**
 * Products shown together on the upgrade screen, under a localized name.
 */
class ProductGroup(
    val internalName: String,
    val displayName: LocalizationStrings?,
    val products: List<Product>?,
    val foreground: Int
)
