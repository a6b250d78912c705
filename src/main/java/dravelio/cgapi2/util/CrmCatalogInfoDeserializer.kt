/*
 * Builds a CrmCatalogInfo from an "articles" array and a "tooltips" object keyed by language code,
 * delegating each item to the Gson context as CrmArticleInfo or CrmTooltipInfo. Items that throw
 * or come back null are dropped one by one, and a missing or wrongly typed section just leaves its
 * collection empty. Unlike the other deserializers, this one declares the context as non-null
 * because it cannot parse items without it.
 */
package dravelio.cgapi2.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import dravelio.cgapi2.model.crm.CrmArticleInfo
import dravelio.cgapi2.model.crm.CrmCatalogInfo
import dravelio.cgapi2.model.crm.CrmTooltipInfo
import java.lang.reflect.Type
import java.util.Locale

/**
 * The [JsonDeserializer] used for the deserialization of [CrmCatalogInfo] objects.
 */
internal object CrmCatalogInfoDeserializer : JsonDeserializer<CrmCatalogInfo> {
    override fun deserialize(json: JsonElement, type: Type?, jsonContext: JsonDeserializationContext): CrmCatalogInfo {
        ApiDeserializers.check(json, CrmCatalogInfo::class.java, false, true)
        val jsonTyped = json.asJsonObject

        val articles = mutableListOf<CrmArticleInfo>()
        val tooltips = mutableMapOf<Locale, List<CrmTooltipInfo>>()

        jsonTyped["articles"]?.let { array ->
            if (array.isJsonArray) {
                arrayLoop@for (elem in array.asJsonArray) {
                    // Non-object elements are skipped before delegation, and exceptions from the
                    // article deserializer are swallowed, so one broken article does not drop the
                    // catalog.
                    if (!elem.isJsonObject) continue@arrayLoop
                    runCatching { jsonContext.deserialize<CrmArticleInfo>(elem, CrmArticleInfo::class.java) }
                        .onSuccess { if (it != null) articles += it }
                }
            } // end if array.isJsonArray
        }

        jsonTyped["tooltips"]?.let { item ->
            if (item.isJsonObject) {
                tooltipsLoop@for (entry in item.asJsonObject.entrySet()) {
                    val languageCode = entry.key
                    val value = entry.value

                    // A language whose value is not an array gets no entry at all, unlike a bad
                    // array, which still yields an empty list.
                    if (!value.isJsonArray) continue@tooltipsLoop

                    val locales = ApiDeserializers.AVAILABLE_LOCALES
                    var matchingLocale: Locale? = null

                    // Example: key "de" is normalised by Locale and matched to the first available
                    // locale with language "de"; an unsupported language finds nothing and its
                    // tooltips are ignored.
                    tooltipsEntrySearch@for (locale in locales) {
                        if (locale.language == Locale(languageCode, "", "").language) {
                            matchingLocale = locale
                            break@tooltipsEntrySearch
                        }
                    }

                    if (matchingLocale != null) {
                        val language = matchingLocale
                        val valuesList = mutableListOf<CrmTooltipInfo>()
                        @Suppress("RemoveExplicitTypeArguments")
                        for (subValue in entry.value.asJsonArray) {
                            runCatching {
                                jsonContext.deserialize<CrmTooltipInfo>(subValue, CrmTooltipInfo::class.java)
                            }.onSuccess {
                                if (it != null) valuesList += it
                            }
                        }
                        // The list is stored even when empty, and a second key with the same
                        // language replaces the earlier list.
                        tooltips[language] = valuesList
                    } // end if (matchingLocale != null)
                } // end for tooltipsLoop
            } // end if item.isJsonObject
        } // end jsonTyped["tooltips"]?.let

        return CrmCatalogInfo(
            articles = articles,
            tooltips = tooltips
        )
    } // end fun deserialize()
} // end object CrmCatalogInfoDeserializer : JsonDeserializer<CrmCatalogInfo>
