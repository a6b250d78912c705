/*
 * Builds a ProductGroup from a JSON object for Gson. The internal name and foreground come from
 * CompatGson getters, with foreground defaulting to 0. The localized display name goes through the
 * context, and the product list is read with getList and ProductsTypeToken.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import dravelio.cgapi2.model.LocalizationStrings
import dravelio.cgapi2.model.products.Product
import dravelio.cgapi2.model.products.ProductGroup
import dravelio.cgapi2.util.CompatGson.getInt
import dravelio.cgapi2.util.CompatGson.getList
import dravelio.cgapi2.util.CompatGson.getString

import java.lang.reflect.Type

internal object ProductGroupDeserializer : JsonDeserializer<ProductGroup> {

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): ProductGroup {
        ApiDeserializers.check(json, ProductGroup::class.java, false, true)
        val jsonObj = json.asJsonObject

        val internalName = getString(jsonObj, "internal_name")

        // A display_name that fails to deserialize becomes null rather than failing the whole
        // group.
        val displayName = try {
            context.deserialize<LocalizationStrings?>(jsonObj["display_name"], LocalizationStrings::class.java)
        } catch (_: Throwable) {
            null
        }

        // The product list may come back null, because no empty-list default is applied here.
        val products: List<Product>? = getList(jsonObj, "products", context, ProductsTypeToken(), null, false)

        val foreground = getInt(jsonObj, "foreground") ?: 0

        // Constructor failures are rethrown as JsonParseException carrying the raw JSON.
        try {
            return ProductGroup(
                internalName = internalName,
                displayName = displayName,
                products = products,
                foreground = foreground
            )
        } catch (e: Throwable) {
            throw JsonParseException("JsonElement $json could not be deserialized to a ProductGroup object", e)
        }
    }
}
