/*
 * Builds a Subscription from a JSON object for Gson. The user id, day count and active flag
 * default to 0, and the dates stay as raw strings with no parsing here. The last billing record
 * and the product are deserialized through the context. A failure in either nested object leaves
 * that field null while the subscription still builds.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import dravelio.cgapi2.model.products.Billing
import dravelio.cgapi2.model.products.Product
import dravelio.cgapi2.model.products.Subscription
import dravelio.cgapi2.util.CompatGson.getInt
import dravelio.cgapi2.util.CompatGson.getLong
import dravelio.cgapi2.util.CompatGson.getString

import java.lang.reflect.Type

internal object SubscriptionDeserializer : JsonDeserializer<Subscription> {

    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): Subscription {
        ApiDeserializers.check(json, Subscription::class.java, false, true)
        val jsonObj = json.asJsonObject

        val usersId = getLong(jsonObj, "users_id") ?: 0

        // This local shadows the type parameter of deserialize, so from here on type means the
        // subscription's string value.
        val type = getString(jsonObj, "type")

        val active = getInt(jsonObj, "active") ?: 0

        val cancelDate = getString(jsonObj, "canceldate")

        val lastBilling = try {
            context.deserialize<Billing?>(jsonObj["last_billing"], Billing::class.java)
        } catch (_: Throwable) {
            null
        }

        val startDate = getString(jsonObj, "startdate")

        val endDate = getString(jsonObj, "enddate")

        // The value of days_left is taken as sent, and nothing here derives it from the dates.
        val daysLeft = getLong(jsonObj, "days_left") ?: 0

        val product = try {
            context.deserialize<Product?>(jsonObj["product"], Product::class.java)
        } catch (_: Throwable) {
            null
        }

        // Constructor failures are rethrown as JsonParseException with the raw JSON.
        try {
            return Subscription(
                usersId = usersId,
                type = type,
                active = active,
                cancelDate = cancelDate,
                lastBilling = lastBilling,
                startDate = startDate,
                endDate = endDate,
                daysLeft = daysLeft,
                product = product
            )
        } catch (e: Throwable) {
            throw JsonParseException("JsonElement $json could not be deserialized to a Subscription object", e)
        }
    }
}
