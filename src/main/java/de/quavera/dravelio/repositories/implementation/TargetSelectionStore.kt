/*
 * Persists the user's favorite countries, streaming countries, servers, cities and dedicated IP
 * entries, plus the chosen and last-used VPN target, as Gson JSON in two SharedPreferences files,
 * and migrates entries kept in a legacy format. Each favorite is stored twice: as a JSON string
 * under a key built from its content, and as that key inside a string set under a list key.
 * Membership checks read the per-item entry, while list getters walk the set. While a list's
 * legacy root key still exists, its setters return false and its getters return an empty list, so
 * init() is expected to run the legacy imports first. When the targets are read back, a dedicated
 * IP target whose entry in dipRepository is missing or expired is replaced by the smart-location
 * default.
 */
package de.quavera.dravelio.repositories.implementation

import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.JsonObject

import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.servers.City
import dravelio.cgapi2.model.servers.Country
import dravelio.cgapi2.model.servers.Server
import dravelio.vpnmanager.model.VpnTarget

import de.quavera.dravelio.control.shortcut.IShortcutManager
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository

import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import org.joda.time.DateTime

/**
 * preferencesFavorites holds the favorites and the legacy favorite entries; preferencesTargets
 * holds the VPN targets, the tab index, the shortcut trigger flag and the legacy target keys.
 */
class TargetSelectionStore (
    private val gson: Gson,
    private val dipRepository: DedicatedIpInfoRepository,
    private val preferencesFavorites: SharedPreferences,
    private val preferencesTargets: SharedPreferences
) : TargetSelectionRepository {
    companion object {
        /**
         * Returned whenever no target is stored, the stored JSON cannot be parsed, or a stored
         * dedicated IP target is no longer valid.
         */
        private val VPN_TARGET_DEFAULT = VpnTarget(VpnTarget.Type.SMART_LOCATION, isFallback = false)
    }

    /**
     * Only the legacy target import uses it, to refresh shortcuts after writing the new target;
     * while it is null, that refresh is skipped.
     */
    var shortcutManager: IShortcutManager? = null
    /**
     * One guard per legacy list, so that concurrent calls cannot run the same list import at once.
     */
    private val importingLegacyCountries: AtomicBoolean = AtomicBoolean(false)
    private val importingLegacyStreaming: AtomicBoolean = AtomicBoolean(false)
    private val importingLegacyServer: AtomicBoolean = AtomicBoolean(false)

    override fun clearShortcutShowFavorites() {
        // Removes the key entirely rather than writing false.
        preferencesTargets.edit().remove("shortcut.showFavorites.trigger").apply()
    }

    override fun triggerShortcutShowFavorites() {
        preferencesTargets.edit().putBoolean("shortcut.showFavorites.trigger", true).apply()
    }

    override var lastSelectedTabIndex: Int
        get() {
            val tabIndex = preferencesTargets!!.getInt("last.selected.tab.index", 0)
            // Clamps the stored value into 0..2, so a stored 5 reads as 2 and -1 reads as 0.
            return Math.min(2, Math.max(0, tabIndex))
        }
        set(tabIndex) {
            preferencesTargets.edit().putInt("last.selected.tab.index", tabIndex).apply()
        }

    /**
     * Each block imports a list only while its legacy root set is still present. The countries and
     * streaming lists share one deserializer, which accepts keys with either legacy prefix. The
     * target import runs last and can rethrow a failure after it has removed the legacy target
     * keys.
     */
    override fun init() {
        if (!internalIsLegacyFavoritesImported("countries")) {
            internalImportLegacyList(importingLegacyCountries, "countries", "list.v2.countries",
                { key -> internalDeserializeLegacyFavoriteCountry(key) },
                { value -> internalGetKey(value)}
            )
        }

        if (!internalIsLegacyFavoritesImported("streaming")) {

            internalImportLegacyList(importingLegacyStreaming, "streaming", "list.v2.streaming",
                { key -> internalDeserializeLegacyFavoriteCountry(key) },
                { value -> internalGetKey(value)}
            )
        }

        if (!internalIsLegacyFavoritesImported("servers")) {
            internalImportLegacyList(importingLegacyServer, "servers", "list.v2.servers",
                    { key -> internalDeserializeLegacyFavoritesServer(key) },
                    { value -> internalGetKey(value) }
            )
        }

        if (!internalIsLegacyVpnTargetImported()) {
            internalImportLegacyVpnTarget()
        }
    }

    override fun isFavoriteDedicated(info: DedicatedIPInfo): Boolean {
        // A dedicated entry without a uuid is never a favorite; otherwise its favorite state is
        // the presence of the uuid string stored under the dedicated_ip.uuid key.
        return info.uuid?.toString()?.let {
            internalIsFavorite(
                it,
                { true },
                { it1, it2 -> it1 == it2 },
                { internalGetKeyDedicatedIpServer(it) },
                String::class.java
            )
        } ?: false
    }

    override fun isFavoriteCountry(country: Country): Boolean {
        // Streaming entries and the code "AB" (in any case) never count as plain country
        // favorites; a stored entry matches only when both its country code and its contentId are
        // equal.
        return internalIsFavorite(country, { country.contentId == null && country.countryCode?.equals("AB", true) != true }, { a, b -> a.countryCode == b?.countryCode && a.contentId == b?.contentId  }, { internalGetKey(this)}, Country::class.java)
    }

    override fun isFavoriteStreaming(country: Country): Boolean {
        // The mirror of isFavoriteCountry: only entries with a contentId qualify, and "AB" is
        // excluded after uppercasing with the default locale.
        return internalIsFavorite(country, { country.contentId != null && country.countryCode?.uppercase(Locale.getDefault())?.takeIf { it=="AB" } == null }, { a, b -> a.countryCode == b?.countryCode && a.contentId == b?.contentId  }, { internalGetKey(this)}, Country::class.java)
    }

    override fun isFavoriteServer(server: Server): Boolean {
        return internalIsFavorite(server, { true }, { a, b -> a.id == b?.id }, { internalGetKey(this)}, Server::class.java)
    }

    override fun isCityFavorite(city: City): Boolean {
        return internalIsFavorite(city, { true }, { a, b -> a.countryCode == b?.countryCode && a.city == b?.city }, { internalGetKey(this) }, City::class.java)
    }

    override fun setCityFavorite(city: City, favorite: Boolean): Boolean {
        return internalSetFavorite(null, "list.v2.cities", city, favorite, { city: City -> internalGetKey(city) }, City::class.java)
    }

    override val favoriteDedicatedServerList: List<DedicatedIPInfo>
        get() {
            val now: DateTime = DateTime.now()
            // Dedicated IP entries with no expiry date, or with an expiry date at or before now,
            // are dropped before matching.
            val validDipRepositoryList: List<DedicatedIPInfo> = dipRepository.infoList.filter {
                it.expiredAt?.let {
                    expiredAt -> now.isBefore(expiredAt)
                } ?: false
            }

            // Keeps only the stored uuids that still match a valid repository entry, so an expired
            // favorite stays stored but is not listed. The order follows the iteration order of
            // the stored string set.
            return internalLoadList(null, "list.v3.dedicated_servers", String::class.java).mapNotNull { uuid ->
                validDipRepositoryList.firstOrNull {
                    it.uuid?.toString() == uuid
                }
            }.toMutableList()
        }

    override val favoriteCountryList: List<Country?>
        get() {
            return internalLoadList("countries", "list.v2.countries", Country::class.java)
        }

    override val favoriteStreamingList: List<Country>
        get() {
            return internalLoadList("streaming", "list.v2.streaming", Country::class.java)
        }

    override val favoriteServerList: List<Server?>
        get() {
            return internalLoadList("servers", "list.v2.servers", Server::class.java)
        }

    override fun setFavoriteDedicated(info: DedicatedIPInfo, favorite: Boolean): Boolean {
        // Returns false without storing anything when the entry has no uuid.
        return info.uuid?.toString()?.let {
            internalSetFavorite(
                null,
                "list.v3.dedicated_servers",
                it,
                favorite,
                { key: String -> internalGetKeyDedicatedIpServer(it) },
                String::class.java
            )
        } ?: false
    }

    override fun setFavoriteCountry(country: Country, favorite: Boolean): Boolean {
        // Streaming entries and the code "AB" are rejected with false, leaving storage untouched.
        if (country.contentId != null || country.countryCode?.equals("AB", true) == true) {
            return false
        }

        return internalSetFavorite("countries", "list.v2.countries", country, favorite, { country: Country -> internalGetKey(country) }, Country::class.java)
    }

    override fun setFavoriteStreaming(country: Country, favorite: Boolean): Boolean {
        // Requires a contentId and rejects "AB" after uppercasing in the English locale.
        if (country.contentId == null || country.countryCode?.uppercase(Locale.ENGLISH)?.takeIf { it=="AB" } != null) {
            return false
        }

        return internalSetFavorite("streaming", "list.v2.streaming", country, favorite, { country: Country -> internalGetKey(country) }, Country::class.java)
    }

    override fun setFavoriteServer(server: Server, favorite: Boolean): Boolean {
        return internalSetFavorite("servers", "list.v2.servers", server, favorite, { country: Server -> internalGetKey(country) }, Server::class.java)
    }

    override val vpnTarget: VpnTarget
        get() {
            // An absent or unparsable stored target falls back to smart location.
            var target: VpnTarget = internalGetVpnTarget("vpnTarget") ?: VPN_TARGET_DEFAULT

            when (target.type) {
                VpnTarget.Type.DEDICATED_IP_SERVER -> {
                    val now = DateTime.now()
                    val uuid = target.dipUUID
                        ?.let { if (it.isNotBlank()) { try { UUID.fromString(it) } catch(ex: Throwable) { null} } else { null } }
                    val expiredAt = uuid?.let { dipRepository.getInfo(it)?.expiredAt }
                    // Falls back when the uuid is unknown to dipRepository, has no expiry date, or
                    // has expired: an expiry date equal to now already counts as expired.
                    if (expiredAt == null || !now.isBefore(expiredAt)) {
                        target = VPN_TARGET_DEFAULT
                    }
                }
                else -> {}
            }

            // A null or true isFallback is normalized: the target is rebuilt from its type,
            // country, server and dipUUID with isFallback false.
            return if (target.isFallback != false) {
                VpnTarget(type=target.type, country=target.country, server=target.server, dipUUID=target.dipUUID, isFallback=false)
            } else {
                target
            }
        }

    override val lastVpnTarget: VpnTarget?
        get() {
            // Unlike vpnTarget, this returns null when nothing is stored or the JSON cannot be
            // parsed, and it applies the same dedicated IP validity check and fallback
            // normalization.
            return internalGetVpnTarget("lastVpnTarget")?.let {
                var target = it

                when (target.type) {
                    VpnTarget.Type.DEDICATED_IP_SERVER -> {
                        val now = DateTime.now()

                        val uuid = target.dipUUID
                            ?.let { if (it.isNotBlank()) { try { UUID.fromString(target.dipUUID) } catch(ex: Throwable) { null } } else { null } }
                        val expiredAt = uuid?.let { dipRepository.getInfo(it)?.expiredAt }
                        if (expiredAt == null || !now.isBefore(expiredAt)) {
                            target = VPN_TARGET_DEFAULT
                        }
                    }
                    else -> {}
                }

                if (target.isFallback != false) {
                    VpnTarget(type=target.type, country=target.country, server=target.server, dipUUID=target.dipUUID, isFallback=false)
                } else {
                    target
                }
            }
        }

    override fun setVpnTargetSmartLocation() {
        // Writes only the current target, so lastVpnTarget keeps the previous concrete selection.
        internalSetVpnTarget("vpnTarget", VpnTarget(VpnTarget.Type.SMART_LOCATION, isFallback = false))
    }

    override fun setVpnTargetCountry(country: Country) {
        // A country with a contentId is ignored here; setVpnTargetStreaming handles it instead.
        if (country.contentId == null) {
            val target = VpnTarget(VpnTarget.Type.COUNTRY, country, isFallback = false)

            internalSetVpnTarget("vpnTarget", target)
            internalSetVpnTarget("lastVpnTarget", target)
        }
    }

    override fun setVpnTargetStreaming(country: Country) {
        if (country.contentId != null) {
            val target = VpnTarget(VpnTarget.Type.STREAMING_COUNTRY, country, isFallback = false)

            internalSetVpnTarget("vpnTarget", target)
            internalSetVpnTarget("lastVpnTarget", target)
        }
    }

    /**
     * Stores a null dipUUID when the entry has no uuid, and the vpnTarget getter then reads that
     * target back as the default.
     */
    override fun setVpnTargetDedicatedIpServer(info: DedicatedIPInfo) {
        val target = VpnTarget(VpnTarget.Type.DEDICATED_IP_SERVER, dipUUID = info.uuid?.toString())

        internalSetVpnTarget("vpnTarget", target)
        internalSetVpnTarget("lastVpnTarget", target)
    }

    override fun selectCity(city: City) {
        val target = VpnTarget(VpnTarget.Type.CITY, city = city, isFallback = false)

        internalSetVpnTarget("vpnTarget", target)
        internalSetVpnTarget("lastVpnTarget", target)
    }

    override fun setVpnTargetServer(server: Server) {
        val target = VpnTarget(VpnTarget.Type.SERVER, server = server, isFallback = false)

        internalSetVpnTarget("vpnTarget", target)
        internalSetVpnTarget("lastVpnTarget", target)
    }

    private fun internalIsLegacyFavoritesImported(key: String): Boolean {
        // The legacy data counts as imported exactly when its root key is absent.
        return !preferencesFavorites.contains(key)
    }

    private fun internalIsLegacyVpnTargetImported(): Boolean {
        return !preferencesTargets.contains("connectionTarget")
    }

    /**
     * The check runs first, so a failing check never reads storage. Then the item key is built,
     * its stored JSON is decoded as c, and match compares the decoded value with the given one. A
     * missing key, a missing entry or a decoding error all give false.
     */
    private fun <T> internalIsFavorite(value: T, check: T.() -> Boolean, match: (T, T?) -> Boolean, key: T.() -> String?, c: Class<T>): Boolean {
        if (!check(value)) {
            return false
        }

        return key(value)?.let { key: String ->
            preferencesFavorites.getString(key, null)?.let { s ->
                try {
                    val cachedValue = gson.fromJson(s, c)
                    match(value, cachedValue)
                } catch (ex: Throwable) { false }
            }
        } ?: false
    }

    private fun <T> internalSetFavorite(key: String?, listKey: String, value: T, favorite: Boolean, keyOf: (T) -> String?, c: Class<T>): Boolean {
        // Blocks writes to a list whose legacy data is still pending import, so the import cannot
        // overwrite them.
        if (key != null && !internalIsLegacyFavoritesImported(key)) {
            return false
        }

        return keyOf(value)?.let { valueKey: String ->
            val set: MutableSet<String> = mutableSetOf()
            // Copies into a new set, because Android requires that the set returned by
            // getStringSet is not modified.
            set.addAll(preferencesFavorites.getStringSet(listKey, null) ?: setOf())

            if (!favorite) {
                set.remove(valueKey)
                // Unfavoriting removes both the per-item JSON and the key from the set in one
                // edit, and still returns true when the key was not present.
                preferencesFavorites.edit().remove(valueKey).putStringSet(listKey, set).apply()
            } else if (favorite) {
                val stringValue = try {
                    gson.toJson(value, c)
                } catch (ex: Throwable) { return false }

                val addedInSet = set.add(valueKey)
                // The inner Kotlin apply rewrites the set only when the key was new; the JSON is
                // always rewritten, which refreshes an existing favorite's stored data.
                preferencesFavorites.edit().putString(valueKey, stringValue).apply { if (addedInSet) { putStringSet(listKey, set) } }.apply()
            }
            true
        } ?: false
    }

    /**
     * Keys whose entry is missing, or whose JSON fails to decode, are skipped silently, so the
     * result can be shorter than the stored set.
     */
    private fun <T> internalLoadList(key: String?, listKey: String, c: Class<T>): MutableList<T> {
        if (key != null && !internalIsLegacyFavoritesImported(key)) {
            return mutableListOf()
        }

        return mutableListOf<T>().apply {
            preferencesFavorites.getStringSet(listKey, null)?.filterNotNull()?.forEach { valueKey ->
                preferencesFavorites.getString(valueKey, null)?.let {
                    try {
                        add(gson.fromJson(it, c))
                    } catch (ex: Throwable) { null }
                }
            }
        }
    }

    /**
     * Returns null if the list is already imported, and an empty list if another call holds the
     * guard flag; otherwise it returns the migrated values. All writes and removals go into one
     * editor, applied once at the end.
     */
    private fun <T> internalImportLegacyList(ab: AtomicBoolean, rootKey: String, newKey: String, deserialize: (String) -> T?, keyOf: (T) -> String?): MutableList<T>? {
        if (internalIsLegacyFavoritesImported(rootKey)) {
            return null
        }

        // The flag is not cleared afterwards, so each store instance attempts a given list import
        // at most once.
        if (!ab.compareAndSet(false, true)) {
            return mutableListOf()
        }

        var edit = preferencesFavorites.edit()
        var list = mutableListOf<T>()
        var valueKeys = mutableSetOf<String>()
        preferencesFavorites.getStringSet(rootKey, null)?.filterNotNull()?.forEach { key: String ->
            try {
                // A value that fails to deserialize, or that yields no key, is left out, but its
                // legacy key is still removed below.
                deserialize(key)?.let { value: T ->
                    val jsonString = gson.toJson(value)
                    val valueKey = keyOf(value)

                    valueKey?.let {
                        valueKeys.add(it)
                        list.add(value)
                        edit.putString(it, jsonString)
                    }
                }
            } catch (ex: Throwable) {
            }
            edit.remove(key)
        }
        // Removing the root key is what marks the list as imported for
        // internalIsLegacyFavoritesImported.
        edit.remove(rootKey)
        // Replaces any existing set under the new list key with exactly the migrated keys.
        edit.putStringSet(newKey, valueKeys)
        edit.apply()
        return list
    }

    private fun internalGetKey(country: Country): String? {
        // A blank or missing country code gives null. For example, DE with contentId 42 gives
        // streaming.v2.{"cc":"DE","contentId":"42"}, and DE without a contentId gives
        // countries.v2.{"cc":"DE"}.
        return country.countryCode?.takeIf { it.isNotBlank() }?.let { countryCode: String ->
            return if (country.contentId != null)
                "streaming.v2.{\"cc\":\"${countryCode.trim()}\",\"contentId\":\"${country.contentId}\"}"
            else
                "countries.v2.{\"cc\":\"${countryCode.trim()}\"}"
        }
    }

    private fun internalGetKeyDedicatedIpServer(uuid: String) = "dedicated_ip.uuid.$uuid"

    /**
     * For example, Berlin in DE gives cities.v2.{"cc":"DE","city":"Berlin"}; a city without a
     * country code or name gives null.
     */
    private fun internalGetKey(city: City): String? {
        val countryCode = city.countryCode?.takeIf { it.isNotBlank() } ?: return null
        val name = city.city?.takeIf { it.isNotBlank() } ?: return null
        return "cities.v2.{\"cc\":\"${countryCode.trim()}\",\"city\":\"${name.trim()}\"}"
    }

    /**
     * Server id 7 gives servers.v2.{"id":7}; the key never becomes null.
     */
    private fun internalGetKey(server: Server) = "servers.v2.{\"id\":${server.id}}"

    @Suppress("UNCHECKED_CAST")
    private fun internalDeserializeLegacyFavoriteCountry(key: String): Country? {
        val jsonString = preferencesFavorites.getString(key, null) ?: return null
        // A non-blank entry whose key has neither legacy country prefix is rejected.
        if (jsonString.isNotBlank() && !key.startsWith("countries.country.") && !key.startsWith("streaming.country.")) {
            return null
        }

        return try {
            // The country data sits in the entry's nested mCountry object, and a result with the
            // code "AB" is discarded.
            gson.fromJson(jsonString, JsonObject::class.java)?.let { value ->
                (value.getAsJsonObject("mCountry") as? JsonObject)?.let { jsonObject ->
                    internalDeserializeLegacyCountry(jsonObject)?.takeIf { it?.countryCode?.uppercase(Locale.ENGLISH) != "AB" }
                }
            }
        } catch (ex: Throwable) {
            null
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun internalDeserializeLegacyFavoritesServer(key: String): Server? {
        val jsonString = preferencesFavorites.getString(key, null) ?: return null
        // The server data sits in the entry's nested mServer object, and only keys with the legacy
        // server prefix are accepted when the entry is non-blank.
        if (jsonString.isNotBlank() && !key.startsWith("servers.server.")) {
            return null
        }
        return try {
            gson.fromJson(jsonString, JsonObject::class.java)?.let { value ->
                (value.getAsJsonObject("mServer") as? JsonObject)?.let { jsonObject -> internalDeserializeLegacyServer(jsonObject) }
            }
        } catch (ex: Throwable) {
            null
        }
    }

    private fun internalImportLegacyVpnTarget() {
        val failure = importLegacyVpnTargetSteps()
        // The legacy target keys are removed whether the import succeeded, was skipped or failed,
        // so a failing import is not attempted again on the next init().
        preferencesTargets.edit().remove("connectionTarget").remove("countryTarget").remove("serverTarget").apply()
        failure?.let { throw it }
    }

    // Returns the failure to rethrow once the legacy keys are removed; unparsable legacy data is silently dropped.
    private fun importLegacyVpnTargetSteps(): Throwable? {
        // Only a failure of the read itself is returned for rethrowing; a missing value ends the
        // import without error.
        val connectionTargetJson = try { preferencesTargets.getString("connectionTarget", null) } catch (ex: Throwable) { return ex  } ?: return null

        // The legacy target type is stored as a JSON enum value; when it cannot be parsed, the
        // import is skipped.
        val connectionTargetType = try { gson.fromJson(connectionTargetJson, VpnTarget.Type::class.java) ?: return null } catch (ex: Throwable) { return null }

        try {
            when (connectionTargetType) {
                VpnTarget.Type.SMART_LOCATION -> {
                    setVpnTargetSmartLocation()
                }
                VpnTarget.Type.STREAMING_COUNTRY, VpnTarget.Type.COUNTRY -> {
                    // A country target migrates only when its country JSON is present and has a
                    // country code; the setters called below write both vpnTarget and
                    // lastVpnTarget.
                    val countryTargetJson = preferencesTargets.getString("countryTarget", null) ?: return null

                    val jsonCountry = try { gson.fromJson(countryTargetJson, JsonObject::class.java) ?: return null } catch (ex: Throwable) { return null }
                    val country = internalDeserializeLegacyCountry(jsonCountry) ?: return null
                    when (connectionTargetType) {
                        VpnTarget.Type.COUNTRY -> setVpnTargetCountry(country)
                        VpnTarget.Type.STREAMING_COUNTRY -> setVpnTargetStreaming(country)
                        else -> {}
                    }
                }
                VpnTarget.Type.SERVER -> {
                    val serverTargetJson = preferencesTargets.getString("serverTarget", null) ?: return null

                    val jsonServer = try { gson.fromJson(serverTargetJson, JsonObject::class.java) ?: return null } catch (ex: Throwable) { return null }
                    val server = internalDeserializeLegacyServer(jsonServer) ?: return null
                    setVpnTargetServer(server)
                }
                else -> {}
            }

            // Runs only after a migration branch completes without an early return; any exception
            // from the setters or from the shortcut refresh is returned for rethrowing.
            shortcutManager?.updateShortcuts()
        } catch (ex: Throwable) { return ex }

        return null
    }

    private fun internalGetVpnTarget(key: String): VpnTarget? {
        return preferencesTargets.getString(key, null)?.let {
            try { gson.fromJson(it, VpnTarget::class.java) } catch(ex: Throwable) { null}
        }
    }

    /**
     * If serialization fails, nothing is written and the stored target keeps its previous value.
     */
    private fun internalSetVpnTarget(key: String, target: VpnTarget) {
        val jsonString: String
        try {
            jsonString  = gson.toJson(target, VpnTarget::class.java)
        } catch (ex: Throwable) { return }

        preferencesTargets.edit().putString(key, jsonString).apply()
    }

    private fun internalDeserializeLegacyCountry(json: JsonObject): Country? {
        try {
            // mCountryCode is required. A value of the wrong JSON type makes getAsJsonPrimitive or
            // the conversion throw, and the catch below turns that into null.
            return Country(
                code = json.getAsJsonPrimitive("mCountryCode")?.asString?.trim() ?: return null,
                contentId = json.getAsJsonPrimitive("contentId")?.asLong,
                name = json.getAsJsonPrimitive("contentName")?.asString,
                isFull = json.getAsJsonPrimitive("isFull")?.asBoolean,
                totalServers = json.getAsJsonPrimitive("serverCount")?.asLong,
                totalUsers = json.getAsJsonPrimitive("currentUsers")?.asLong,
                maxUsers = json.getAsJsonPrimitive("maxUsers")?.asLong,
                isAvailable = null
            )
        } catch (ex: Throwable) {
            return null
        }
    }

    private fun internalDeserializeLegacyServer(json: JsonObject): Server? {
        return try {
            // Keys the legacy entry lacks take the values ServerDeserializer gives missing keys.
            Server(
                id = json.getAsJsonPrimitive("id")?.asString?.toLong() ?: return null,
                name = json.getAsJsonPrimitive("mServerName")?.asString.orEmpty(),
                displayName = json.getAsJsonPrimitive("mServerName")?.asString.orEmpty(),
                enabled = false,
                online = false,
                dnsName = json.getAsJsonPrimitive("ip")?.asString.orEmpty(),
                dnsNameIPv6 = "",
                availableForFreeUser = false,
                torrentBlocked = false,
                maxUsers = json.getAsJsonPrimitive("maxUsers")?.asLong ?: 0,
                totalUsers = json.getAsJsonPrimitive("currentUsers")?.asLong ?: 0,
                full = false,
                hidden = false,
                ip = json.getAsJsonPrimitive("ip")?.asString.orEmpty(),
                countryCode = json.getAsJsonObject("mCountry")?.getAsJsonPrimitive("mCountryCode")?.asString?.trim().orEmpty(),
                city = json.getAsJsonPrimitive("city")?.asString.orEmpty(),
                configurations = null,
                isNew = false
            )
        } catch (ex: Throwable) {
            null
        }
    }
}
