/*
 * A Gson TypeToken subclass whose captured type is JsonElement.
 */
package dravelio.cgapi2.control

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

internal class JsonElementListToken : TypeToken<JsonElement>()
