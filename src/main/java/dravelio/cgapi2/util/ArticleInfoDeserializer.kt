/*
 * Turns an article JSON object into a CrmArticleInfo after ApiDeserializers.check has vetted the
 * element. Three fields are worked out separately from the object: a web url filtered by scheme
 * and host and then rebuilt with https, a deeplink filtered by scheme and cut down to scheme,
 * authority and path, and a title map keyed by the supported locales. Unparseable or rejected
 * values become null, or an empty map for titles, instead of throwing, so one bad field does not
 * lose the rest of the article.
 */
package dravelio.cgapi2.util

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import dravelio.cgapi2.model.crm.CrmArticleInfo
import dravelio.cgapi2.util.CompatGson.getString
import java.lang.reflect.Type
import java.util.Locale

/**
 * The [JsonDeserializer] used for the deserialization of [CrmArticleInfo] objects.
 */
internal object ArticleInfoDeserializer : JsonDeserializer<CrmArticleInfo> {
    override fun deserialize(json: JsonElement, type: Type?, jsonContext: JsonDeserializationContext?): CrmArticleInfo {
        ApiDeserializers.check(json, CrmArticleInfo::class.java, false, true)
        val jsonTyped = json.asJsonObject

        // Kept only if the scheme is http or https (any case) and the host is the provider domain
        // or one of its subdomains, as the article screen loads; anything else becomes null.
        val url = getString(jsonTyped, "url")?.takeIf { it.isNotBlank() }
            ?.let { str -> runCatching { Uri.parse(str) }.getOrNull() }
            ?.takeIf { Regex("http(s)?", RegexOption.IGNORE_CASE).matches(it.scheme ?: "") }
            ?.let { str ->
                val value = str.encodedAuthority
                // With no encoded authority the input is empty, the port regex cannot match, and
                // str.authority is used instead, which then fails the host test below.
                val input = value ?: ""
                // an authority with a trailing port is checked without the port
                val trailingPortMatch = Regex("(.*)(:([0-9]+))").matchEntire(input)
                // Example: "news.provider.example:8443" gives group 1 "news.provider.example",
                // which is put into a throwaway https Uri so that authority returns it decoded;
                // the greedy group means "a:1:2" keeps "a:1".
                val authority = if (trailingPortMatch != null) {
                    val value1 = trailingPortMatch.groupValues.getOrNull(1)
                    val newInput = value1 ?: ""
                    runCatching { Uri.Builder().scheme("https").encodedAuthority(newInput).build().authority }.getOrNull()
                } else {
                    // Without a trailing port the decoded authority of the parsed link is tested
                    // as it is.
                    runCatching { str.authority }.getOrNull()
                }

                str.takeIf {
                    authority != null && authority.isNotBlank() &&
                        Regex("provider[.]example|.*[.]provider[.]example", RegexOption.IGNORE_CASE)
                            .matches(authority)
                }
            }

        // Only dravelio or zenmate schemes pass; the rebuilt link has a lowercased scheme and
        // keeps authority and path, dropping any query or fragment.
        val deeplink = getString(jsonTyped, "deeplink")?.takeIf { it.isNotBlank() }
            ?.let { str -> runCatching { Uri.parse(str) }.getOrNull() }
            ?.takeIf { Regex("dravelio|zenmate", RegexOption.IGNORE_CASE).matches(it.scheme ?: "") }
            ?.let { str ->
                runCatching {
                    Uri.Builder()
                        .scheme((str.scheme ?: "").lowercase(Locale.ENGLISH))
                        .encodedAuthority(str.encodedAuthority)
                        .encodedPath(str.encodedPath)
                        .build()
                }.getOrNull()
            }

        val urlSecure = url?.let {
            runCatching {
                Uri.Builder()
                    .scheme("https")
                    .encodedAuthority(it.encodedAuthority)
                    .encodedPath(it.encodedPath)
                    .encodedQuery(it.encodedQuery)
                    .encodedFragment(it.encodedFragment)
                    .build()
            }.getOrNull()
        }

        // A missing or non-object "titles" throws inside runCatching, so the result falls back to
        // an empty map.
        val titles = runCatching {
            val titlesJson = jsonTyped["titles"]
            val titlesTyped = titlesJson.takeIf { it.isJsonObject }?.asJsonObject
                ?: throw IllegalStateException()
            val res: MutableMap<Locale, String> = mutableMapOf()
            for (entry in titlesTyped.entrySet()) {
                // Keys are matched by language only; the first available locale with that language
                // takes the title, and the search stops there even if the title is then rejected.
                LOOP@for (loc in ApiDeserializers.AVAILABLE_LOCALES) {
                    if (loc.language == Locale(entry.key, "", "").language) {
                        // A title that is not a string, or is blank after trimming, is skipped
                        // without touching other keys; when two keys such as "en" and "EN" hit the
                        // same locale, the later entry overwrites the earlier one.
                        runCatching {
                            val titleJson = entry.value
                            if (!titleJson.isJsonPrimitive)
                                throw IllegalStateException()
                            val titlePrimitive = titleJson.asJsonPrimitive
                            val title = if (titlePrimitive.isString) titleJson.asString
                            else throw IllegalStateException()
                            res[loc] = title.trim().takeIf { it.isNotBlank() } ?: throw IllegalStateException()
                        }
                        break@LOOP
                    }
                }
            }
            return@runCatching res
        }.getOrDefault(mutableMapOf())

        // The filtered deeplink is stored as market.
        return CrmArticleInfo(
            url = urlSecure,
            market = deeplink,
            titles = titles
        )
    } // end fun deserialize()
} // end object ArticleInfoDeserializer : JsonDeserializer<CrmArticleInfo>
