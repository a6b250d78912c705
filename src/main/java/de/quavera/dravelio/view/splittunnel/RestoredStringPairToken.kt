package de.quavera.dravelio.view.splittunnel

import com.google.gson.reflect.TypeToken

/**
 * Helper class to be able to serialize and deserialize a string pair.
 */
internal class RestoredStringPairToken : TypeToken<Pair<String, String>>()
