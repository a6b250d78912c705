/*
 * Converts Gson elements into Kotlin numbers, booleans, strings, lists and maps, and never lets a
 * bad value throw. Each converter checks the element's kind, tries the conversion inside try/catch
 * and falls back to null or to an empty string, list or map. The get* entry points read one member
 * of a JsonObject and pass it to the matching private converter. Lists and maps of custom types go
 * through a caller-supplied JsonDeserializationContext.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import java.util.Locale
import java.util.regex.Pattern

/**
 * Lenient conversions of Gson elements that yield null or empty results instead of throwing.
 */
@Suppress("unused")
object CompatGson {
    /**
     * Matches blank text or unsigned digits separated by commas with optional spaces: "1, 2,3"
     * matches, while "-1" and "1;2" do not.
     */
    private val PATTERN_INTEGER_LIST = Pattern.compile("(\\s*|\\s*[0-9]+(\\s*,\\s*[0-9]+)*\\s*)")

    /**
     * Numbers map to true when their long value is non-zero, so 0.5 becomes false. Strings are
     * compared in lowercase: false/n/no and true/y/yes return early, other strings go through
     * toLong, so "2" gives true and "abc" gives null.
     */
    fun toBoolean(json: JsonElement?): Boolean? {
        var result: Boolean? = null
        try {
            if (json?.isJsonNull == false && json.isJsonPrimitive) {
                val primitive = json.asJsonPrimitive
                result = if (primitive?.isBoolean == true) {
                    primitive.asBoolean
                } else if (primitive?.isNumber == true) {
                    primitive.asLong != 0L
                } else if (primitive?.isString == true) {
                    when (val value = primitive.asString.lowercase(Locale.ENGLISH)) {
                        "false", "n", "no" -> return false
                        "true", "y", "yes" -> return true
                        else -> toLong(JsonPrimitive(value))?.let { longValue ->
                            longValue != 0L
                        }
                    }
                } else {
                    null
                }
            }
        } catch (t: Throwable) {
            // ignore
        }
        return result
    }

    /**
     * Numeric primitives are narrowed as Kotlin's toByte does, but string primitives must parse
     * exactly, so "300" or "1.5" throws inside the try and yields null.
     */
    fun toByte(json: JsonElement?): Byte? {
        var result: Byte? = null
        try {
            if (json?.isJsonNull == false && json.isJsonPrimitive) {
                val primitive = json.asJsonPrimitive
                result = if (primitive?.isNumber == true) primitive.asNumber.toByte()
                else if (primitive?.isString == true) primitive.asString.toByte()
                else null
            }
        } catch (t: Throwable) {
            // ignore
        }
        return result
    }

    fun toShort(json: JsonElement?): Short? {
        var result: Short? = null
        try {
            if (json?.isJsonNull == false && json.isJsonPrimitive) {
                val primitive = json.asJsonPrimitive
                result = if (primitive?.isNumber == true) primitive.asNumber.toShort()
                else if (primitive?.isString == true) primitive.asString.toShort()
                else null
            }
        } catch (t: Throwable) {
            // ignore
        }
        return result
    }

    /**
     * Same shape as toByte. A JSON number is truncated to Int, while a string such as "7" must be
     * a plain integer literal.
     */
    fun toInt(json: JsonElement?): Int? {
        var result: Int? = null
        try {
            if (json?.isJsonNull == false && json.isJsonPrimitive) {
                val primitive = json.asJsonPrimitive
                result = if (primitive?.isNumber == true) primitive.asNumber.toInt()
                else if (primitive?.isString == true) primitive.asString.toInt()
                else null
            }
        } catch (t: Throwable) {
            // ignore
        }
        return result
    }

    fun toLong(json: JsonElement?): Long? {
        var result: Long? = null
        try {
            if (json?.isJsonNull == false && json.isJsonPrimitive) {
                val primitive = json.asJsonPrimitive
                result = if (primitive?.isNumber == true) primitive.asNumber.toLong()
                else if (primitive?.isString == true) primitive.asString.toLong()
                else null
            }
        } catch (t: Throwable) {
            // ignore
        }
        return result
    }

    private fun toIntList(json: JsonElement?): MutableList<Int> {
        return toNumberList(json, PATTERN_INTEGER_LIST, String::toInt, CompatGson::toInt)
    }

    private fun toLongList(json: JsonElement?): MutableList<Long> {
        return toNumberList(json, PATTERN_INTEGER_LIST, String::toLong) { item -> toLong(item) }
    }

    fun getBoolean(json: JsonObject, memberName: String): Boolean? {
        return toBoolean(json[memberName])
    }

    fun getInt(json: JsonObject, memberName: String): Int? {
        return toInt(json[memberName])
    }

    fun getLong(json: JsonObject, memberName: String): Long? {
        return toLong(json[memberName])
    }

    fun getIntList(json: JsonObject, memberName: String): List<Int> {
        return toIntList(json[memberName])
    }

    fun getLongList(json: JsonObject, memberName: String): List<Long> {
        return toLongList(json[memberName])
    }

    /**
     * A missing member and JsonNull both give "", objects and arrays give their JSON text, and
     * other primitives give asString, so the number 5 becomes "5".
     */
    fun getString(json: JsonObject, memberName: String): String {
        var result = ""
        try {
            json[memberName].let { item ->
                result =
                    if (item?.isJsonNull == false && (item.isJsonObject || item.isJsonArray)) {
                        try {
                            item.toString()
                        } catch (t: Throwable) {
                            ""
                        }
                    } else if (item?.isJsonNull == false) {
                        try {
                            item.asString
                        } catch (t: Throwable) {
                            ""
                        }
                    } else {
                        ""
                    }
            }
        } catch (t: Throwable) {
            // ignore
        }
        return result
    }

    /**
     * Accepts either a comma separated string matching [commaPattern] or a JSON array;
     * entries that fail to convert are skipped.
     */
    private fun <T : Number> toNumberList(
        json: JsonElement?,
        commaPattern: Pattern,
        fromString: (String) -> T,
        fromElement: (JsonElement) -> T?,
    ): MutableList<T> {
        var result: MutableList<T>? = null
        try {
            // A string must match commaPattern before it is split. A string that does not match,
            // and that is not an array, leads to the empty list at the end.
            result = if (json?.isJsonNull == false
                && (json.isJsonPrimitive && json.asJsonPrimitive.isString
                        && commaPattern.matcher(json.asJsonPrimitive.asString).matches())
            ) {
                // Blank input still matches the pattern: "" splits into one empty piece, that
                // piece fails to parse and is dropped, so the result is an empty list.
                json.asJsonPrimitive.asString
                    .split(",")
                    .mapNotNull { piece ->
                        try {
                            fromString(piece.trim())
                        } catch (t: Throwable) {
                            null
                        }
                    }
                    .toMutableList()
            } else if (json?.isJsonNull == false && json.isJsonArray) {
                val jsonArray = json.asJsonArray
                val list: MutableList<T> = ArrayList()
                for (i in 0 until jsonArray.size()) {
                    try {
                        // fromElement is tried per element, and a failure or null result skips
                        // only that element: [1, "x", "3"] with toInt gives [1, 3].
                        fromElement(jsonArray[i])
                    } catch (t: Throwable) {
                        null
                    }?.let { item ->
                        list.add(item)
                    }
                }
                list
            } else {
                null
            }
        } catch (t: Throwable) {
            // ignore
        }
        // Null means the input was absent, JsonNull or another shape, and the caller gets a new
        // empty mutable list instead.
        return result ?: mutableListOf()
    }

    /**
     * Deserializes each element of a JSON array. Anything other than an array yields an empty
     * list.
     */
    private fun <V : Any> toList(
        jsonArray: JsonElement?,
        deserialize: (JsonElement) -> V?,
        defaultValue: V?,
        failAsDefault: Boolean,
    ): List<V> {
        fun fromJsonArray(jsonArray: JsonArray): MutableList<V> {
            val list: MutableList<V> = ArrayList()
            for (i in 0 until jsonArray.size()) {
                try {
                    deserialize(jsonArray[i])
                } catch (t: Throwable) {
                    null
                }.let { object_ ->
                    if (object_ == null) {
                        // With failAsDefault, a failed or null element becomes defaultValue, so
                        // the output keeps one entry per input element. Without it, the element is
                        // dropped and later elements shift down.
                        if (failAsDefault) {
                            list.add(defaultValue!!)
                        }
                    } else list.add(object_)
                }
            }
            return list
        }

        return if (jsonArray?.isJsonNull == false && jsonArray is JsonArray) {
            fromJsonArray(jsonArray)
        } else null ?: listOf()
    }

    private fun <V : Any> toMap(
        jsonObject: JsonElement?,
        deserialize: (JsonElement) -> V?,
        defaultValue: V?,
        failAsDefault: Boolean,
    ): Map<String, V> {
        fun fromJsonObject(jsonObject: JsonObject): MutableMap<String, V> {
            // LinkedHashMap keeps the JSON object's member order in the returned map.
            val map: MutableMap<String, V> = LinkedHashMap()
            for ((key, originalValue) in jsonObject.entrySet()) {
                try {
                    deserialize(originalValue)
                } catch (t: Throwable) {
                    null
                }.let { object_ ->
                    if (object_ == null) {
                        // Same rule as in toList, applied per key: the key gets defaultValue or is
                        // left out.
                        if (failAsDefault)
                            map[key] = defaultValue!!
                    } else map[key] = object_
                }
            }
            return map
        }

        // Non-object input, including JsonNull and arrays, yields an empty map.
        return if (jsonObject?.isJsonNull == false && jsonObject is JsonObject) {
            fromJsonObject(jsonObject)
        } else null ?: mapOf()
    }

    /**
     * Each array element is deserialized through context as token.type. defaultValue and
     * failAsDefault decide what happens to elements that fail, as in toList.
     */
    fun <A : Any> getList(
        json: JsonObject,
        memberName: String,
        context: JsonDeserializationContext,
        token: TypeToken<A>,
        defaultValue: A?,
        failAsDefault: Boolean,
    ): List<A> {
        return toList(
            json[memberName],
            { item -> context.deserialize(item, token.type) },
            defaultValue,
            failAsDefault,
        )
    }

    /**
     * Each member value is deserialized through context as token.type and stored under its key.
     * Failures are handled as in toMap.
     */
    fun <V : Any> getMap(
        json: JsonObject,
        memberName: String,
        context: JsonDeserializationContext,
        token: TypeToken<V>,
        defaultValue: V?,
        failAsDefault: Boolean,
    ): Map<String, V> {
        return toMap(
            json[memberName],
            { item -> context.deserialize(item, token.type) },
            defaultValue,
            failAsDefault,
        )
    }
}
