package de.quavera.dravelio.view.targetselection.main

import dravelio.cgapi2.model.servers.City
import java.util.Locale

/**
 * Builds a 64-bit id that stays the same for cities with the same normalized name.
 */
class CityHashIdSupplier(private val city: City) : () -> Long {

    // Upper 32 bits: item class hash, lower 32 bits: hash of the normalized city name
    override fun invoke(): Long {
        // Masking with 0xffffffff stops a negative name hash from sign-extending over the class
        // bits. Lowercasing and trimming make "Paris " and "paris" share an id.
        return TargetSelectionViewModel.CityItem::class.java.hashCode().toLong() shl 32 or
                (city.getCity().orEmpty().lowercase(Locale.ENGLISH).trim().hashCode().toLong() and 0xffffffffL)
    }
}
