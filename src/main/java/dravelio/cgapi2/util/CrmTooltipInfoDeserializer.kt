/*
 * Turns a JSON object into a CrmTooltipInfo holding a required trimmed title and an optional link.
 * The raw 'url' string goes through the local allowedUrl filter. The filter keeps a link only if
 * its scheme is http or https and its host, with any port removed, is one of the two listed
 * domains or a subdomain of them. Any other link becomes null instead of failing the parse.
 */
package dravelio.cgapi2.util

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import dravelio.cgapi2.model.crm.CrmArticleInfo
import dravelio.cgapi2.model.crm.CrmTooltipInfo
import java.lang.reflect.Type
import kotlin.text.RegexOption

internal object CrmTooltipInfoDeserializer : JsonDeserializer<CrmTooltipInfo> {
	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CrmTooltipInfo {
		ApiDeserializers.check(json, CrmArticleInfo::class.java, false, true)

		val obj = json.asJsonObject

		// Title
		val title = CompatGson.getString(obj, "title").trim()
		// A blank title is the only input that fails the whole parse; a rejected URL only leaves
		// the link null.
		if (title.isBlank()) {
			throw JsonParseException("${CrmTooltipInfo::class.java.simpleName}: missing title")
		}

		// URL
		fun allowedUrl(urlStr: String): Uri? {
			if (urlStr.isBlank()) {
				return null
			}

			val url = runCatching {
				Uri.parse(urlStr)
			}.getOrNull() ?: return null

			// only allow http[s] protocols
			if (!"""http(s)?""".toRegex(RegexOption.IGNORE_CASE).matches(url.scheme ?: "")) {
				return null
			}

			// allowed authorities
			val allowedAuthorities = "cyberghostvpn[.]com|zenguard[.]biz|.*[.]cyberghostvpn[.]com|.*[.]zenguard[.]biz"

			// normalize url, drop port
			val port = """(.*)(:([0-9]+))""".toRegex().matchEntire(url.encodedAuthority ?: "")
			// Example: for the authority "a.host:8080", group 1 is "a.host", and a throwaway https
			// Uri built from it yields the decoded authority without the port for the domain
			// check.
			val authority = if (port != null) {
				runCatching {
					Uri.Builder().apply {
						scheme("https")
						encodedAuthority(port.groupValues.getOrNull(1) ?: "")
					}.build().authority
				}.getOrNull()
			} else {
				runCatching {
					url.authority
				}.getOrNull()
			}

			if (authority.isNullOrBlank() || !allowedAuthorities.toRegex(RegexOption.IGNORE_CASE).matches(authority)) {
				return null
			}

			// The port is dropped only for the check: the rebuilt Uri keeps the original encoded
			// authority, path, query and fragment, but its scheme is always https.
			return runCatching {
				Uri.Builder().apply {
					scheme("https")
					encodedAuthority(url.encodedAuthority)
					encodedPath(url.encodedPath)
					encodedQuery(url.encodedQuery)
					encodedFragment(url.encodedFragment)
				}.build()
			}.getOrNull()
		}

		val uri = allowedUrl(CompatGson.getString(obj, "url"))

		return CrmTooltipInfo(
			title = title,
			link = uri
		)
	}
}
