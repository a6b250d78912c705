package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import dravelio.cgapi2.model.LocalizationStrings
import dravelio.cgapi2.model.products.Product
import dravelio.cgapi2.model.products.ProductGroup
import dravelio.cgapi2.util.ApiDeserializers.check
import dravelio.cgapi2.util.CompatGson.getInt
import dravelio.cgapi2.util.CompatGson.getList
import dravelio.cgapi2.util.CompatGson.getString

import java.lang.reflect.Type

/**
 * Builds a ProductGroup; only the products list is requested as non-nullable.
 */
internal object ProductGroupDeserializer : JsonDeserializer<ProductGroup> {

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): ProductGroup {
        json.check(ProductGroup::class.java, isJsonObject = true)
        val jsonObj = json.asJsonObject

        val internalName = jsonObj.getString("internal_name")

        val displayName = try {
            // Bad display_name data is swallowed and becomes null.
            context.deserialize<LocalizationStrings?>(jsonObj["display_name"], LocalizationStrings::class.java)
        } catch (_: Throwable) {
            null
        }

        // nullable is false here, unlike the product prices map; the result is still typed as
        // nullable.
        val products: List<Product>? = jsonObj.getList(
            name = "products",
            context = context,
            type = ProductsTypeToken(),
            null,
            nullable = false
        )

        val foreground = jsonObj.getInt("foreground") ?: 0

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
