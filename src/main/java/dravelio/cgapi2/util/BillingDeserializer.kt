/*
 * Maps a billing JSON object to Billing, reading each field through the CompatGson getters. id,
 * active and daysLeft fall back to zero when missing, while the string fields are passed on as the
 * getters return them. The nested product is handed to the Gson context, and any exception thrown
 * while building the object is wrapped in a JsonParseException that carries the offending JSON.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import dravelio.cgapi2.model.products.Billing
import dravelio.cgapi2.model.products.Product
import dravelio.cgapi2.util.CompatGson.getInt
import dravelio.cgapi2.util.CompatGson.getLong
import dravelio.cgapi2.util.CompatGson.getString
import java.lang.reflect.Type

/**
 * The [JsonDeserializer] used for the deserialization of [Billing] objects.
 */
internal object BillingDeserializer : JsonDeserializer<Billing> {
    override fun deserialize(json: JsonElement, type: Type?, jsonContext: JsonDeserializationContext?): Billing {
        ApiDeserializers.check(json, Billing::class.java, false, true)
        val jsonTyped = json.asJsonObject

        return try {
            Billing(
                id = getLong(jsonTyped, "id") ?: 0L,
                subscriptionsId = getString(jsonTyped, "subscriptions_id"),
                productsId = getString(jsonTyped, "products_id"),
                product = jsonContext?.let { context ->
                    runCatching { context.deserialize<Product>(jsonTyped["product"], Product::class.java) }.getOrNull()
                },
                active = getInt(jsonTyped, "active") ?: 0,
                startDate = getString(jsonTyped, "startdate"),
                endDate = getString(jsonTyped, "enddate"),
                gracePeriodUntil = getString(jsonTyped, "gracePeriodUntil"),
                paymentsStatus = getString(jsonTyped, "payment_status"),
                daysLeft = getLong(jsonTyped, "days_left") ?: 0L,
                activationKeysId = getString(jsonTyped, "activation_keys_id"),
                lastUpdate = getString(jsonTyped, "last_update")
            )
        } catch (e: Throwable) {
            // The original exception is kept as the cause.
            throw JsonParseException("JsonElement $json could not be deserialized to a Billing object", e)
        }
    } // end fun deserialize()
} // end object BillingDeserializer : JsonDeserializer<Billing>
