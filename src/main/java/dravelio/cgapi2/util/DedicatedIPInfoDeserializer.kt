/*
 * Builds a DedicatedIPInfo from a JSON object. It throws JsonParseException when the IP parses as
 * neither IPv4 nor IPv6, when the token is blank, or when 'expired_at' lacks a parseable date and
 * timezone. Country code, city and runtime are lenient and fall back to defaults. The expiry date
 * is parsed in the chronology that ApiDeserializers.getISOChronology returns for the given
 * timezone. Fields the JSON does not carry start as a null uuid, zero lastVerified and unknown
 * validity.
 */
package dravelio.cgapi2.util

import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import java.lang.reflect.Type
import java.util.Locale
import kotlin.text.RegexOption
import org.joda.time.format.DateTimeFormatterBuilder

internal object DedicatedIPInfoDeserializer : JsonDeserializer<DedicatedIPInfo> {
	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DedicatedIPInfo {
		ApiDeserializers.check(json, DedicatedIPInfo::class.java, false, true)

		val obj = json.asJsonObject

		// IP
		val ip = CompatGson.getString(obj, "ip")

		// A failing parser yields null instead of throwing, so the check below needs only one of
		// the two to succeed.
		val ipv4 = runCatching {
			IPv4.from(ip)
		}.getOrNull()

		val ipv6 = runCatching {
			IPv6.from(ip)
		}.getOrNull()

		if (ipv4 == null && ipv6 == null) {
			throw JsonParseException("cannot parse ip")
		}

		// Country code
		var countryCode = CompatGson.getString(obj, "country_code").let {
			// Only two letters pass, in either case: "DE" becomes "de", while "DEU" or a missing
			// code becomes the empty string.
			if ("[a-z][a-z]".toRegex(RegexOption.IGNORE_CASE).matches(it)) {
				it.lowercase(Locale.ENGLISH)
			} else {
				""
			}
		}

		// City name
		val cityName = CompatGson.getString(obj, "city").trim()

		// Token
		val token = CompatGson.getString(obj, "token").let {
			if (it.isBlank()) {
				throw JsonParseException("token is not present")
			}
			it
		}

		// Runtime
		val runtime = CompatGson.getInt(obj, "runtime") ?: -1

		// Expiry date
		val expiryDate = run {
			val expired_at = obj["expired_at"]

			if (expired_at?.isJsonObject != true) {
				throw JsonParseException("'expired_at' has to be a json object")
			}

			val expired_at_obj = expired_at.asJsonObject

			val dateStr = CompatGson.getString(expired_at_obj, "date").let {
				if (it.isBlank()) {
					throw JsonParseException("cannot parse date: $it")
				}
				it
			}

			val tzStr = CompatGson.getString(expired_at_obj, "timezone")

			val tz = if (tzStr.isNotBlank()) {
				ApiDeserializers.getISOChronology(tzStr)
			} else {
				null
			}

			tz ?: throw JsonParseException("cannot parse 'timezone'")

			// The date must read year-month-day hour:minute:second.fraction, with 4 to 9 year
			// digits, one space between date and time, and 1 to 6 fraction digits. The dot is a
			// required literal, so a date without a fraction fails to parse.
			val formatter = DateTimeFormatterBuilder().apply {
				appendYear(4, 9)
				appendLiteral('-')
				appendMonthOfYear(1)
				appendLiteral('-')
				appendDayOfMonth(1)
				appendLiteral(' ')
				appendHourOfDay(1)
				appendLiteral(':')
				appendMinuteOfHour(1)
				appendLiteral(':')
				appendSecondOfMinute(1)
				appendLiteral('.')
				appendFractionOfSecond(1, 6)
			}.toFormatter()
				.withLocale(Locale.ENGLISH)
				.withChronology(tz)

			runCatching {
				formatter.parseDateTime(dateStr)
			}.getOrNull() ?: run {
				throw JsonParseException("cannot parse date: '$dateStr'")
			}
		}

		return DedicatedIPInfo(
			uuid = null,
			ipv4 = ipv4,
			ipv6 = ipv6,
			countryCode = countryCode,
			city = cityName,
			token = token,
			runtime = runtime,
			expiredAt = expiryDate,
			lastVerified = 0L,
			validityState = DedicatedIPInfo.VALIDITY_STATE_UNKNOWN
		)
	}
}
