package de.quavera.dravelio.view.splittunnel

import com.google.gson.reflect.TypeToken

/**
 * Helper class to be able to serialize and deserialize string list.
 */
internal class SavedStringListToken : TypeToken<ArrayList<String>>()
