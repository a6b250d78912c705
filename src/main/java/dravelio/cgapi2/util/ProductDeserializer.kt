/*
 * Builds a Product from a JSON object for Gson. Scalar fields come through CompatGson getters.
 * Missing or unreadable numbers default to 0 and hasPaidTrial defaults to false, while strings
 * stay nullable. The nested plan and the display-name localization go back through the Gson
 * context, and any throw there becomes null instead of aborting the product. A failure in the
 * Product constructor is rethrown as JsonParseException.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import dravelio.cgapi2.model.LocalizationStrings
import dravelio.cgapi2.model.products.Plan
import dravelio.cgapi2.model.products.Product
import dravelio.cgapi2.util.CompatGson.getBoolean
import dravelio.cgapi2.util.CompatGson.getInt
import dravelio.cgapi2.util.CompatGson.getLong
import dravelio.cgapi2.util.CompatGson.getMap
import dravelio.cgapi2.util.CompatGson.getString

import java.lang.reflect.Type

internal object ProductDeserializer : JsonDeserializer<Product> {

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): Product {
        // This runs before asJsonObject, which Gson makes throw when the element is not a JSON
        // object.
        ApiDeserializers.check(json, Product::class.java, false, true)
        val jsonObj = json.asJsonObject

        val productId = getLong(jsonObj, "id") ?: 0

        val internalName = getString(jsonObj, "internal_name")

        // A missing or malformed plan leaves plan null while the rest of the product still parses.
        val plan = try {
            context.deserialize<Plan>(jsonObj["plan"], Plan::class.java)
        } catch (_: Throwable) {
            null
        }

        // The camel-case key wins over snake case: {"plansId": 3, "plans_id": 7} gives 3,
        // {"plans_id": 7} alone gives 7, and neither key gives 0.
        val planId = getLong(jsonObj, "plansId") ?: getLong(jsonObj, "plans_id") ?: 0

        val months = getInt(jsonObj, "months") ?: 0

        val days = getLong(jsonObj, "days") ?: 0

        val trialPeriodDays = getInt(jsonObj, "trialperiod_days") ?: 0

        val hasPaidTrial = getBoolean(jsonObj, "hasPaidTrial") ?: false

        val visible = getInt(jsonObj, "visible") ?: 0

        val enabled = getInt(jsonObj, "enabled") ?: 0

        val googleProductId = getString(jsonObj, "google_productid")

        val cbProductId = getString(jsonObj, "cb_productid")

        val amazonProductId = getString(jsonObj, "apple_productid")

        val recurring = getInt(jsonObj, "recurring") ?: 0

        // Prices are read as a string-to-string map through getMap with PricesTypeToken, and the
        // result may be null.
        val prices: Map<String, String>? = getMap(jsonObj, "prices", context, PricesTypeToken(), "", true)

        val displayNameLocalization = try {
            context.deserialize<LocalizationStrings>(
                jsonObj["displayname_localization"],
                LocalizationStrings::class.java
            )
        } catch (_: Throwable) {
            null
        }

        // A constructor failure is wrapped with the raw JSON in the message, so it reaches Gson as
        // a JsonParseException.
        try {
            return Product(
                productId = productId,
                internalName = internalName,
                plan = plan,
                planId = planId,
                months = months,
                days = days,
                trialPeriodDays = trialPeriodDays,
                hasPaidTrial = hasPaidTrial,
                visible = visible,
                enabled = enabled,
                googleProductId = googleProductId,
                cbProductId = cbProductId,
                amazonProductId = amazonProductId,
                recurring = recurring,
                prices = prices,
                displayNameLocalization = displayNameLocalization
            )
        } catch (e: Throwable) {
            throw JsonParseException("JsonElement $json could not be deserialized to a Product object", e)
        }
    }
}
