/*
 * Loads the flag for a server's country code: CountryHelper maps the code to a drawable resource,
 * which ContextCompat then loads from the held context.
 */
package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import android.graphics.drawable.Drawable
import dravelio.cgapi2.model.servers.Server
import one.country.CountryHelper
import androidx.core.content.ContextCompat

private class ServerFlagIcon(
    private val context: Context,
    private val server: Server
) : () -> Drawable? {
    override fun invoke(): Drawable? = ContextCompat.getDrawable(context, CountryHelper.getFlagDrawableRes(context, server.countryCode))
}
