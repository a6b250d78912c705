package de.quavera.dravelio.view.targetselection.main

import dravelio.cgapi2.model.servers.Country

/**
 * Builds a 64-bit id from the item class and the country's code and content id.
 */
class CountryIdHash(private val country: Country) : () -> Long {
    // Upper 32 bits: item class hash, lower 32 bits: country code hash combined with the content id hash
    override fun invoke(): Long {
        // A null content id uses a fixed constant in the XOR. The mask keeps a negative result out
        // of the upper 32 bits.
        return TargetSelectionViewModel.CountryItem::class.java.hashCode().toLong() shl 32 or
                (((country.countryCode.orEmpty().hashCode() xor (country.contentId?.hashCode() ?: 565162947)).toLong() and 0xffffffffL))
    }
}
