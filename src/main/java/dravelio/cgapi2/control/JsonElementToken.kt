package dravelio.cgapi2.control

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

/**
 * Токен типа [JsonElement], с которым Gson разбирает тело ответа в общее JSON-дерево.
 * @hide
 */
internal class JsonElementToken : TypeToken<JsonElement>()
