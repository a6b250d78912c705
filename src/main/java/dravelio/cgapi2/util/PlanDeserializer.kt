/*
 * Builds a Plan from a JSON object, reading its id, internal name, plan type, device limit, trial
 * length and flag-like fields. It also reads a list of nested ApiFeature objects and a plain list
 * of feature IDs. Missing numbers fall back to 0. The free, promo and upgradable fields stay Int
 * values rather than booleans.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.model.products.ApiFeature
import dravelio.cgapi2.model.products.Plan
import java.lang.reflect.Type

internal object PlanDeserializer : JsonDeserializer<Plan> {
	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Plan {
		ApiDeserializers.check(json, Plan::class.java, false, true)

		val obj = json.asJsonObject

		// ID
		val id = CompatGson.getLong(obj, "id") ?: 0L

		// Name
		val name = CompatGson.getString(obj, "internal_name")

		// IsFree
		val isFree = CompatGson.getInt(obj, "free") ?: 0

		// MaxDevices
		val maxDevices = CompatGson.getInt(obj, "max_devices") ?: 0

		// Features
		val features = CompatGson.getList(obj, "features", context, object : TypeToken<ApiFeature>() {}, null, false)

		// Feature IDs
		val featureIds = CompatGson.getLongList(obj, "features_ids")

		// Trial Period Days
		val trialPeriodDays = CompatGson.getInt(obj, "trialperiod_days") ?: 0

		// Promo
		val promo = CompatGson.getInt(obj, "promo") ?: 0

		// Upgradable
		val upgradable = CompatGson.getInt(obj, "upgradable") ?: 0

		// Plan Type
		val planType = CompatGson.getString(obj, "plan_type")

		// The nested features are deserialized through the Gson context by CompatGson.getList,
		// while the feature IDs come from CompatGson.getLongList without the context. Constructor
		// exceptions are rethrown as JsonParseException with the raw JSON in the message.
		return runCatching {
			Plan(
				id = id,
				name = name,
				isFree = isFree,
				maxDevices = maxDevices,
				features = features,
				featureIds = featureIds,
				trialPeriodDays = trialPeriodDays,
				promo = promo,
				upgradable = upgradable,
				planType = planType,
			)
		}.getOrElse {
			throw JsonParseException("JsonElement $json could not be deserialized to a UrlInfo object", it)
		}
	}
}
