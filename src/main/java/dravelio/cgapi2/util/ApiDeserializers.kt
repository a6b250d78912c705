/*
 * Gathers the Gson deserializers for the API model types into one object and adds two helpers they
 * depend on. Most fields point at deserializer objects defined elsewhere. The ApiFeature and
 * ApiStatus deserializers are written inline: each first calls check to require a JSON object,
 * then reads fields through CompatGson and the Gson context, and finally builds the model. Any
 * exception from that constructor is wrapped in a JsonParseException. getISOChronology turns a
 * server time zone string (a name or a numeric offset) into a Joda ISOChronology, returning null
 * when it cannot.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import dravelio.cgapi2.model.LocalizationStrings
import dravelio.cgapi2.model.Location
import dravelio.cgapi2.model.addKey.WireGuardConfig
import dravelio.cgapi2.model.certificate.CertInfos
import dravelio.cgapi2.model.crm.CrmArticleInfo
import dravelio.cgapi2.model.crm.CrmCatalogInfo
import dravelio.cgapi2.model.crm.CrmTooltipInfo
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.links.UrlInfo
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.products.ApiFeature
import dravelio.cgapi2.model.products.Billing
import dravelio.cgapi2.model.products.Plan
import dravelio.cgapi2.model.products.Product
import dravelio.cgapi2.model.products.ProductGroup
import dravelio.cgapi2.model.products.Subscription
import dravelio.cgapi2.model.servers.Configuration
import dravelio.cgapi2.model.servers.Country
import dravelio.cgapi2.model.servers.Server
import dravelio.cgapi2.model.servers.Statistics
import dravelio.cgapi2.model.status.ApiStatus
import dravelio.cgapi2.model.status.Experiments
import dravelio.cgapi2.model.status.RetryStatus
import dravelio.cgapi2.model.tvpin.Pin
import dravelio.cgapi2.model.users.PayloadActivateTrial
import dravelio.cgapi2.model.users.TokenObject
import dravelio.cgapi2.model.users.UserInfo

import java.lang.reflect.Type
import java.util.Locale

import org.joda.time.DateTimeZone
import org.joda.time.chrono.ISOChronology

object ApiDeserializers {

    /**
     * Matches an optional sign, then a one or two digit hour, a colon and a one or two digit
     * minute. The name pattern below has no colon, so no input can match both patterns.
     */
    private val REGEX_TIME_ZONE_OFFSET = Regex(pattern = "([+-]?)([0-9]{1,2}):([0-9]{1,2})")
    /**
     * Letters, digits and the characters - + _ / only, case-insensitive; a space or colon anywhere
     * makes the whole string fail.
     */
    private val REGEX_TIME_ZONE_NAME = Regex(pattern = "[-+_/a-z0-9]+", option = RegexOption.IGNORE_CASE)

    /**
     * Sorted list of all currently available locales.
     */
    val AVAILABLE_LOCALES: Array<Locale> = arrayOf(
        Locale("ar", ""),
        Locale.GERMAN,
        Locale.ENGLISH,
        Locale("es", ""),
        Locale.FRENCH,
        Locale.ITALIAN,
        Locale.JAPANESE,
        Locale.KOREAN,
        Locale("nb", ""),
        Locale("nl", ""),
        Locale("pl", ""),
        Locale("ro", ""),
        Locale("ru", ""),
        Locale("sv", ""),
        Locale("tr", "")
    )

    /**
     * These fields expose shared deserializer objects under uniform names, so registration code
     * can refer to every type the same way.
     */
    val desPrimitiveBoolean: JsonDeserializer<Boolean> = PrimitiveBooleanDeserializer

    val desPrimitiveByte: JsonDeserializer<Byte> = PrimitiveByteDeserializer

    val desPrimitiveShort: JsonDeserializer<Short> = PrimitiveShortDeserializer

    val desPrimitiveInt: JsonDeserializer<Int> = PrimitiveIntDeserializer

    val desPrimitiveLong: JsonDeserializer<Long> = PrimitiveLongDeserializer

    /**
     * Deserializer for [ApiFeature] objects.
     */
    val desApiFeature: JsonDeserializer<ApiFeature> = object : JsonDeserializer<ApiFeature> {

        // Missing counters default to 0 and unreadable localizations become null, so a partial
        // feature object still deserializes; only a non-object element fails outright.
        @Throws(JsonParseException::class)
        override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): ApiFeature {
            // JSON null is not an object, so even with mustNotBeNull false a null element is
            // rejected by the object check.
            check(json, ApiFeature::class.java, mustNotBeNull = false, mustBeObject = true, mustBeArray = false, mustBePrimitive = false)

            val obj = json.asJsonObject

            // CompatGson.getInt yields null when it cannot read the value, and that null becomes 0
            // here; id, enabled and visible therefore have no separate "unknown" state.
            val id = CompatGson.getInt(obj, "id") ?: 0
            val enabled = CompatGson.getInt(obj, "enabled") ?: 0
            val visible = CompatGson.getInt(obj, "visible") ?: 0
            val internalName = CompatGson.getString(obj, "internal_name")

            // Any failure while deserializing a localization block is swallowed and stored as
            // null, so a malformed or absent block never fails the whole feature.
            val displaynameLocalization = try {
                context.deserialize<LocalizationStrings>(obj["displayname_localization"], LocalizationStrings::class.java)
            } catch (t: Throwable) { null }

            val descriptionLocalization = try {
                context.deserialize<LocalizationStrings>(obj["description_localization"], LocalizationStrings::class.java)
            } catch (t: Throwable) { null }

            return try {
                ApiFeature(
                    id = id,
                    enabled = enabled,
                    visible = visible,
                    internalName = internalName,
                    displayname_localization = displaynameLocalization,
                    description_localization = descriptionLocalization
                )
            } catch (t: Throwable) {
                throw JsonParseException("JsonElement $json could not be deserialized to a UrlInfo object", t)
            }
        }

    }

    /**
     * Deserializer for [ApiStatus] objects.
     */
    val desApiStatus: JsonDeserializer<ApiStatus> = object : JsonDeserializer<ApiStatus> {

        // Builds the status from top-level fields plus an Experiments value taken from the nested
        // "experiments" object.
        @Throws(JsonParseException::class)
        override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): ApiStatus {
            check(json, ApiStatus::class.java, mustNotBeNull = false, mustBeObject = true, mustBeArray = false, mustBePrimitive = false)

            val obj = json.asJsonObject

            // A location that fails to deserialize is stored as null and does not reject the
            // status.
            val location = try {
                context.deserialize<Location>(obj["location"], Location::class.java)
            } catch (t: Throwable) { null }

            val statusUpdateInterval = CompatGson.getLong(obj, "status_update_interval")
            val statusUpdateIntervalPurchase = CompatGson.getLong(obj, "status_update_interval_purchase")
            val statusUpdateIntervalPurchaseRetry = CompatGson.getLong(obj, "status_update_interval_purchase_retry")
            val jsapi = CompatGson.getString(obj, "jsapi")
            val phpapi = CompatGson.getString(obj, "phpapi")
            val realip = CompatGson.getString(obj, "realip")
            val reqVersions = CompatGson.getMap(obj, "required_client_versions", context, object : TypeToken<String>() {}, "", true)

            val environment = CompatGson.getString(obj, "environment")
            // This top-level value is stored in ApiStatus.enforce_protocol_android. The
            // "enforceProtocol" inside experiments is kept apart and stored in
            // Experiments.enforceProtocolAndroid.
            val enforceProtocolAndroid = CompatGson.getString(obj, "enforce_protocol_android")
            var defaultProtocolAndroid: String? = null
            var enforceProtocolAndroidX: String? = null
            var reportProblem: String? = null

            // Blank experiment values are treated as absent
            val experimentsEl = obj["experiments"]
            // When "experiments" is missing or not an object, an Experiments holding only nulls is
            // still built, so the status always carries one.
            if (experimentsEl != null && experimentsEl.isJsonObject) {
                // getString is called on a non-null result here. The let turns both empty and
                // whitespace-only strings into null, so "  " becomes null and "wg" stays "wg".
                defaultProtocolAndroid = CompatGson.getString(experimentsEl.asJsonObject, "defaultProtocol").let { str ->
                    if (str.isBlank()) {
                        null
                    } else {
                        str
                    }
                }
                enforceProtocolAndroidX = CompatGson.getString(experimentsEl.asJsonObject, "enforceProtocol").let { str ->
                    if (str.isBlank()) {
                        null
                    } else {
                        str
                    }
                }
                reportProblem = CompatGson.getString(experimentsEl.asJsonObject, "reportProblem").let { str ->
                    if (str.isBlank()) {
                        null
                    } else {
                        str
                    }
                }
            }
            val experiments = Experiments(
                defaultProtocolAndroid = defaultProtocolAndroid,
                enforceProtocolAndroid = enforceProtocolAndroidX,
                reportProblem = reportProblem
            )

            // Only exceptions thrown while constructing the model reach this catch. Failures while
            // reading fields have already been caught or defaulted above.
            return try {
                ApiStatus(
                    location = location,
                    status_update_interval = statusUpdateInterval,
                    status_update_interval_purchase = statusUpdateIntervalPurchase,
                    status_update_interval_purchase_retry = statusUpdateIntervalPurchaseRetry,
                    jsapi = jsapi,
                    phpapi = phpapi,
                    required_client_versions = reqVersions,
                    environment = environment,
                    enforce_protocol_android = enforceProtocolAndroid,
                    experiments = experiments,
                    realip = realip
                )
            } catch (t: Throwable) {
                throw JsonParseException("JsonElement $json could not be deserialized to a ApiStatus object", t)
            }
        }

    }

    /**
     * The remaining fields reference deserializer objects one to one, with no extra logic at this
     * level.
     */
    val desBilling: JsonDeserializer<Billing> = BillingDeserializer

    val desCertInfos: JsonDeserializer<CertInfos> = CertInfosDeserializer

    val desConfiguration: JsonDeserializer<Configuration> = ConfigurationDeserializer

    val desCountry: JsonDeserializer<Country> = CountryDeserializer

    val desLocalizationStrings: JsonDeserializer<LocalizationStrings> = LocalizationStringsDeserializer

    val desLocation: JsonDeserializer<Location> = LocationDeserializer

    val desOAuthToken: JsonDeserializer<OAuthToken> = OAuthTokenDeserializer

    val desPayloadActivateTrial: JsonDeserializer<PayloadActivateTrial> = PayloadActivateTrialDeserializer

    val desPin: JsonDeserializer<Pin> = PinDeserializer

    val desPlan: JsonDeserializer<Plan> = PlanDeserializer

    val desProduct: JsonDeserializer<Product> = ProductDeserializer

    val desProductGroup: JsonDeserializer<ProductGroup> = ProductGroupDeserializer

    val desRetryStatus: JsonDeserializer<RetryStatus> = RetryStatusDeserializer

    val desServer: JsonDeserializer<Server> = ServerDeserializer

    val desStatistics: JsonDeserializer<Statistics> = StatisticsDeserializer

    val desSubscription: JsonDeserializer<Subscription> = SubscriptionDeserializer

    val desTokenObject: JsonDeserializer<TokenObject> = TokenObjectDeserializer

    val desUrlInfo: JsonDeserializer<UrlInfo> = UrlInfoDeserializer

    val desUserInfo: JsonDeserializer<UserInfo> = UserInfoDeserializer

    val desWireGuardConfig: JsonDeserializer<WireGuardConfig> = WireGuardConfigDeserializer

    val desDedicatedIPInfo: JsonDeserializer<DedicatedIPInfo> = DedicatedIPInfoDeserializer

    val desArticleInfo: JsonDeserializer<CrmArticleInfo> = ArticleInfoDeserializer

    val desCrmTooltipInfo: JsonDeserializer<CrmTooltipInfo> = CrmTooltipInfoDeserializer

    val desCrmCatalogInfo: JsonDeserializer<CrmCatalogInfo> = CrmCatalogInfoDeserializer

    /**
     * Utility to generate an [ISOChronology] from a server status time zone response
     * string.
     *
     * If the response is "UTC" or "GMT", then [ISOChronology.getInstanceUTC]
     * will be returned.
     *
     * Otherwise, the response will be evaluated via regex to allow for both
     * zone names (i.e. "Europe/Warsaw") and offsets (i.e. "+02:00").
     *
     * @param [timezone] a case-insensitive name for the time zone.
     *
     * @return a nullable [ISOChronology].
     */
    fun getISOChronology(timezone: String): ISOChronology? {
        // Lowercasing with Locale.ENGLISH keeps the comparison independent of the device locale.
        // Both "UTC" and "gmt" return the UTC chronology at once. The return inside this inline
        // let exits getISOChronology itself.
        timezone.lowercase(Locale.ENGLISH).let { tz ->
            if ("utc".compareTo(other = tz) == 0 || "gmt".compareTo(other = tz) == 0) {
                return ISOChronology.getInstanceUTC()
            }
        }

        var mappedTimezone: String? = null
        // For an offset such as "+2:30", group 1 is "+", group 2 is "2" and group 3 is "30". An
        // empty sign group counts as positive, and only "-" makes the offset negative.
        REGEX_TIME_ZONE_OFFSET.matchEntire(timezone)?.let { matchResult ->
            val positive = matchResult.groupValues.getOrNull(index = 1) != "-"

            // Because let is inline, each "return null" in this block leaves getISOChronology
            // entirely rather than just the lambda.
            var s = matchResult.groupValues.getOrNull(index = 2) ?: return null
            // The hour must lie in 0..23. A value like "24:00" maps to -1 or an out-of-range
            // number, becomes null, and the whole call returns null.
            val hour = try { s.toInt() } catch (t: Throwable) { -1 }.let { v ->
                if (v < 0 || 23 < v) {
                    null
                } else {
                    v
                }
            } ?: return null

            s = matchResult.groupValues.getOrNull(index = 3) ?: return null
            // The minute must lie in 0..59, so "5:60" returns null.
            val minute = try { s.toInt() } catch (t: Throwable) { -1 }.let { v ->
                if (v < 0 || 59 < v) {
                    null
                } else {
                    v
                }
            } ?: return null

            // Normalizes the offset to a sign followed by two-digit hour and minute. For example
            // "+2:30" gives "+02:30", "5:0" gives "+05:00" and "-5:0" gives "-05:00".
            mappedTimezone = String.format(
                Locale.ENGLISH,
                "%1\$s%2\$02d:%3\$02d",
                if (positive) "+" else "-",
                hour,
                minute
            )
        }
        // Valid zone names are used as given, anything else falls back to the normalized offset
        if (timezone.matches(regex = REGEX_TIME_ZONE_NAME)) {
            // Because names never contain a colon, this only overwrites mappedTimezone for inputs
            // the offset pattern did not already handle. For example, "Europe/Warsaw" is passed on
            // as given.
            mappedTimezone = timezone
        }

        // A string matching neither pattern, such as "Europe Warsaw" with a space, leaves
        // mappedTimezone null, and the result is null.
        return mappedTimezone.let { tz ->
            if (tz != null) {
                // Any exception from DateTimeZone.forID, for example an unknown zone name, is
                // turned into a null result instead of propagating to the caller.
                try {
                    ISOChronology.getInstance(DateTimeZone.forID(tz))
                } catch (t: Throwable) {
                    null
                }
            } else {
                null
            }
        }
    }

    /**
     * Verifies that the deserialized [json] is as expected and checks whether it
     * should be null, an object, an array, and/ or a primitive.
     *
     * @param [json] the [JsonElement] to check.
     *
     * @param [clazz] the class of T.
     *
     * @param [mustNotBeNull] verify json must not be null.
     *
     * @param [mustBeObject] verify json must be a valid JSON object.
     *
     * @param [mustBeArray] verify json must be a valid JSON array.
     *
     * @param [mustBePrimitive] verify json must be a valid JSON primitive.
     *
     * @throws [JsonParseException] if verification is unsuccessful.
     */
    @Throws(JsonParseException::class)
    fun <T> check(json: JsonElement, clazz: Class<T>, mustNotBeNull: Boolean, mustBeObject: Boolean, mustBeArray: Boolean = false, mustBePrimitive: Boolean = false) {
        // The checks run in a fixed order, and the first failing requirement determines the
        // message. Requesting several shapes at once, such as object and array, can never pass,
        // because an element has only one shape.
        val simpleName = clazz.simpleName
        if (mustNotBeNull && json.isJsonNull) {
            throw JsonParseException("$simpleName must not be null")
        }
        // A flag that is false skips its test entirely, so calling check with every flag false
        // accepts any element, JSON null included.
        if (mustBeObject && !json.isJsonObject) {
            throw JsonParseException("$simpleName must be a valid JSON object")
        }
        if (mustBeArray && !json.isJsonArray) {
            throw JsonParseException("$simpleName must be a valid JSON array")
        }
        if (mustBePrimitive && !json.isJsonPrimitive) {
            throw JsonParseException("$simpleName must be a valid JSON primitive")
        }
    }
}
