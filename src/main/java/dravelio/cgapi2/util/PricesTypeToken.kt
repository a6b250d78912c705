/*
 * Gson type token for String, passed to getMap for product prices.
 */
package dravelio.cgapi2.util

import com.google.gson.reflect.TypeToken

internal class PricesTypeToken : TypeToken<String>()
