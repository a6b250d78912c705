/*
 * Fetches the help catalog once on an io thread and exposes it through LiveData. The article
 * lists, tooltips and has-flags are all mapped from the catalog or the tooltip map, so every
 * observer updates when setup posts the fetched catalog. Lookups by locale go through matching,
 * which prefers the exact locale and falls back to the language. randomCrmInfo draws a new tip per
 * language from the current catalog.
 */
package de.quavera.dravelio.control.crm

import android.content.Context
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.dravelio.logging.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dravelio.cgapi2.model.crm.CrmArticleInfo
import dravelio.cgapi2.model.crm.CrmCatalogInfo
import dravelio.cgapi2.model.crm.CrmTooltipInfo
import dravelio.cgapi2.util.ApiDeserializers

import de.quavera.dravelio.model.SimpleCrmArticleInfo
import de.quavera.dravelio.repositories.contracts.SettingsRepository

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The help articles and tips of the app: fetches their catalog from the API host once (through
 * the domain-fronting client when the settings ask for it), and hands them out per language. A
 * catalog that cannot be fetched leaves both lists empty.
 */
class CrmManagerImpl(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val settings: SettingsRepository,
    private val normalClient: OkHttpClient,
    private val domainFrontingClient: OkHttpClient,
    private val logger: Logger
) : ICrmManager {

    /**
     * Set by the first setup and never cleared, so a failed fetch is not retried by later calls.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Starts as an empty catalog, so before the fetch the derived lists are empty and the flags
     * false.
     */
    private val catalog = MutableLiveData<CrmCatalogInfo>(CrmCatalogInfo(emptyList(), emptyMap()))

    /**
     * The tip shown for each language, chosen anew by randomCrmInfo.
     */
    private val tooltips = MutableLiveData<Map<Locale, CrmTooltipInfo>>(emptyMap())

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(CrmCatalogInfo::class.java, ApiDeserializers.desCrmCatalogInfo)
        .registerTypeAdapter(CrmArticleInfo::class.java, ApiDeserializers.desArticleInfo)
        .registerTypeAdapter(CrmTooltipInfo::class.java, ApiDeserializers.desCrmTooltipInfo)
        .create()

    /**
     * Fetches the catalog; runs once.
     */
    fun setup() {
        if (!initialized.compareAndSet(false, true)) {
            return
        }
        // Both results are posted rather than set because, with no observeOn, the subscriber also
        // runs on the io thread, and LiveData accepts setValue only on the main thread.
        Single.fromCallable { fetchCatalog() }
            .subscribeOn(Schedulers.io())
            .subscribe({
                catalog.postValue(it)
                tooltips.postValue(pickTooltips(it))
            }, {
                logger.warn.log(TAG, "CRM catalog not available: ${it.message}")
            })
    }

    /**
     * An article is listed only if it has a title for the locale; for example, an article with
     * titles for de and en gives no entry for locale fr.
     */
    override fun liveArticleList(locale: Locale): LiveData<List<SimpleCrmArticleInfo>> =
        catalog.map { info ->
            info.articles.mapNotNull { article ->
                titleOf(article, locale)?.let { SimpleCrmArticleInfo(it, article.url, article.market) }
            }
        }

    /**
     * Holds null while the language has no tip.
     */
    @Suppress("UNCHECKED_CAST")
    override fun liveTooltip(locale: Locale): LiveData<CrmTooltipInfo> =
        tooltips.map { it[matching(it.keys, locale)] } as LiveData<CrmTooltipInfo>

    override fun randomCrmInfo() {
        catalog.value?.let { tooltips.postValue(pickTooltips(it)) }
    }

    /**
     * True only when the matched language has at least one tip; a language key with an empty list
     * counts as having none.
     */
    override fun liveHasCrmTooltips(locale: Locale): LiveData<Boolean> =
        catalog.map { info -> !info.tooltips[matching(info.tooltips.keys, locale)].isNullOrEmpty() }

    override fun liveHasCrmArticles(locale: Locale): LiveData<Boolean> =
        catalog.map { info -> info.articles.any { titleOf(it, locale) != null } }

    /**
     * The first article whose url or whose market link equals the uri wins; null comes back while
     * the catalog holds no such article.
     */
    override fun getCrmInfo(uri: Uri?): CrmArticleInfo? {
        if (uri == null) {
            return null
        }
        return catalog.value?.articles?.firstOrNull { it.url == uri || it.market == uri }
    }

    private fun fetchCatalog(): CrmCatalogInfo {
        val client = if (settings.useDomainFronting) domainFrontingClient else normalClient
        val request = Request.Builder()
            .url("https://${settings.hostApiV2}$CATALOG_PATH")
            .build()
        client.newCall(request).execute().use { response ->
            val body = response.body()?.string()
            // A non-2xx status or a response with no body throws; setup's error callback logs it,
            // and the catalog posted earlier stays as it is.
            if (!response.isSuccessful || body == null) {
                throw IOException("CRM catalog: HTTP ${response.code()}")
            }
            return gson.fromJson(body, CrmCatalogInfo::class.java)
        }
    }

    /**
     * Languages whose tip list is empty drop out of the map, because randomOrNull gives null for
     * them.
     */
    private fun pickTooltips(info: CrmCatalogInfo): Map<Locale, CrmTooltipInfo> =
        info.tooltips.mapNotNull { (locale, list) -> list.randomOrNull()?.let { locale to it } }.toMap()

    /**
     * The article's title in the locale's language, else none: an article without a title there is
     * not listed.
     */
    private fun titleOf(article: CrmArticleInfo, locale: Locale): String? =
        article.titles[matching(article.titles.keys, locale)]

    /**
     * Tries the exact locale first, then the first key with the same language. For example, keys
     * {de_DE, en_US} with locale en_GB give en_US, and locale fr gives null. Among several keys
     * with the same language, the set's iteration order decides.
     */
    private fun matching(locales: Set<Locale>, locale: Locale): Locale? =
        locales.firstOrNull { it == locale } ?: locales.firstOrNull { it.language == locale.language }

    companion object {
        private val TAG = CrmManagerImpl::class.java.simpleName

        private const val CATALOG_PATH = "/crm/catalog"
    }
}
