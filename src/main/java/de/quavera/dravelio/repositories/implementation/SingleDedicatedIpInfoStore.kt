/*
 * Persists a single dedicated-IP record as JSON in an encrypted preferences file, under a key
 * built from the record's UUID. A private Gson instance with custom adapters turns records into
 * JSON and back, and every read and write goes through it. Writing a record first wipes the whole
 * preferences file, so reads find at most one "dip." entry. Reads also tidy up: an entry that is
 * blank, cannot be parsed, sits under the wrong key or has an empty token is removed, and the read
 * returns null.
 */
package de.quavera.dravelio.repositories.implementation

import android.content.SharedPreferences

import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.util.ApiDeserializers
import dravelio.cgapi2.util.CompatGson

import de.quavera.dravelio.encryption.BestEffortEncryptedSharedPreferences
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository

import java.lang.reflect.Type
import java.util.UUID

import org.joda.time.DateTime
import org.joda.time.chrono.ISOChronology

/**
 * Stores Dedicated IP info as JSON in the dipBestEffortPreferences under the key "dip.$uuid".
 * Putting an info replaces everything stored before, so at most one entry is kept.
 */
class SingleDedicatedIpInfoStore(private val dipBestEffortPreferences: BestEffortEncryptedSharedPreferences):
    DedicatedIpInfoRepository {

    /**
     * Both adapters are registered for DedicatedIPInfo, so toJson and fromJson in this class use
     * the hand-written field mapping below rather than reflection, and the two must stay in step
     * on field names.
     */
    private val gson: Gson = run {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(DedicatedIPInfo::class.java, object : JsonSerializer<DedicatedIPInfo> {
            override fun serialize(src: DedicatedIPInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
                val result = JsonObject()
                // A missing UUID, or both IPv4 and IPv6 being set, makes serialization throw;
                // internalPutInfo catches this and removes the stored entry instead of writing.
                if(src.uuid == null)
                    throw JsonParseException("no uuid")
                if(src.ipv4 != null && src.ipv6 != null)
                    throw RuntimeException("at most one ip address can be specified")
                result.add("uuid",                JsonPrimitive(src.uuid.toString()))
                result.add("token",               JsonPrimitive(src.token))
                // An absent address is written as an explicit JSON null, which the deserializer
                // reads back as a blank string and then as null.
                result.add("ipv4",                src.ipv4?.toString()?.let{ JsonPrimitive(it) } ?: JsonNull.INSTANCE)
                result.add("ipv6",                src.ipv6?.toString()?.let{ JsonPrimitive(it) } ?: JsonNull.INSTANCE)
                result.add("country_code",        JsonPrimitive(src.countryCode))
                result.add("city",                JsonPrimitive(src.city))
                result.add("runtime",             JsonPrimitive(src.runtime))

                // The expiry is stored as epoch millis plus the zone id, so that the deserializer
                // can rebuild a DateTime in the same zone; with no expiry the key is left out
                // entirely.
                src.expiredAt?.let {
                    val json = JsonObject()
                    json.add("millis",        JsonPrimitive(it.millis))
                    json.add("time_zone",     JsonPrimitive(it.chronology.zone.id))
                    result.add("expired_at", json)
                }
                result.add("validity_state",      JsonPrimitive(src.validityState))
                return result
            }
        })
        gsonBuilder.registerTypeAdapter(DedicatedIPInfo::class.java, object : JsonDeserializer<DedicatedIPInfo> {
            override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DedicatedIPInfo {
                // Unlike the IP fields, a missing, blank or malformed UUID is fatal, because the
                // UUID is what the storage key is built from.
                if(!json.isJsonObject)
                    throw JsonParseException("should be object")
                val jsonObject = json.asJsonObject
                return with(CompatGson) {
                    val uuid = run{
                        val uuidStr = getString(jsonObject, "uuid") ?: ""
                        if(uuidStr.isBlank())
                            throw JsonParseException("no uuid")
                        try{
                            java.util.UUID.fromString(uuidStr)
                        }catch(j: Throwable){ throw JsonParseException("no uuid")
                        }
                    }
                    // An address string that cannot be parsed becomes null rather than failing the
                    // whole record.
                    val ipv4Str = getString(jsonObject, "ipv4") ?: ""
                    val ipv4 = if(ipv4Str.isBlank())
                        null
                    else try{
                        IPv4.from(ipv4Str)
                    }catch(j: Throwable){ null
                    }
                    val ipv6Str = getString(jsonObject, "ipv6") ?: ""
                    val ipv6 = if(ipv6Str.isBlank())
                        null
                    else try{
                        IPv6.from(ipv6Str)
                    } catch(j: Throwable){ null
                    }

                    // This check runs after parsing, so a record with one valid and one unparsable
                    // address still loads, keeping only the valid one.
                    if(ipv4 != null && ipv6 != null)
                        throw JsonParseException("at most one ip address can be specified")

                    val token              = getString(jsonObject, "token") ?: ""
                    val country_code       = getString(jsonObject, "country_code")
                    val city               = getString(jsonObject, "city")
                    // A missing runtime becomes 0, and a missing validity_state becomes 3.
                    val runtime             = getInt(jsonObject, "runtime") ?: 0
                    val validity_state     = getInt(jsonObject, "validity_state") ?: 3

                    val expired_at         = jsonObject.get("expired_at")?.let { expired_AtElem ->
                        if (expired_AtElem.isJsonObject) {
                            val expired_at_obj = expired_AtElem.asJsonObject
                            // Non-numeric or absent millis fall back to 0L, which the check below
                            // turns into "no expiry".
                            val millis = (expired_at_obj.get("millis")?.let { if(it.isJsonPrimitive && it.asJsonPrimitive.isNumber) try{it.asJsonPrimitive.asLong}catch(j: Throwable){null} else null } ?: 0L)
                            val time_zone = expired_at_obj.get("time_zone")?.let { if(it.isJsonPrimitive && it.asJsonPrimitive.isString) it.asJsonPrimitive.asString else null } ?: ""
                            // An unknown or empty zone id falls back to the UTC ISO chronology
                            // when getISOChronology returns null.
                            val chrono = ApiDeserializers.getISOChronology(time_zone) ?: ISOChronology.getInstanceUTC()
                            // Only positive millis give an expiry; for example,
                            // {"millis":0,"time_zone":"UTC"} deserializes to expired_at = null.
                            if(millis > 0)
                                DateTime(millis, chrono)
                            else
                                null
                        }else null
                    }

                    DedicatedIPInfo(uuid, ipv4, ipv6, country_code, city, token, runtime, expired_at, 0L, validity_state)
                }
            }
        })
        gsonBuilder.create()
    }

    /**
     * Each read decodes every stored entry again and returns a new list, so callers may keep or
     * change it without affecting storage.
     */
    override val infoList: List<DedicatedIPInfo>
        get() {   val result = mutableListOf<DedicatedIPInfo>()
            internalGetInfoList(dipBestEffortPreferences).forEach {
                result.add(it)
            }
            return result
        }
    override fun getInfo(uuid:UUID): DedicatedIPInfo?
    {   return internalGetInfo(dipBestEffortPreferences, uuid)
    }
    override fun putInfo(info: DedicatedIPInfo)
    {   internalPutInfo(dipBestEffortPreferences, info)
    }
    override fun clear()
    {   internalClearInfo(dipBestEffortPreferences)
    }
    // looks for a random uuid whose key is not in use yet, giving up after a few tries
    override fun newUUID(): UUID?
    {   val maxTries = 10
        // Each candidate is checked against the keys already in use; null means every attempt hit
        // a taken key.
        for(i in 0..maxTries){
            val uuid = UUID.randomUUID()
            val key = internalGetKey(uuid)
            if(!dipBestEffortPreferences.contains(key))
                return uuid
        }
        return null
    }

    private fun internalGetKey(uuid: UUID): String = "dip.$uuid"

    private fun internalRemoveInfo(prefs: SharedPreferences, uuid:java.util.UUID){
        val key = internalGetKey(uuid)
        prefs.edit().remove(key).apply()
    }
    private fun internalClearInfo(prefs: SharedPreferences){
        // clear() removes every key in these preferences, not just the "dip." entries.
        prefs.edit().clear().apply()
    }
    private fun internalPutInfo(prefs: SharedPreferences, info: DedicatedIPInfo){
        // A record without a UUID is ignored, and one with an empty token deletes any entry stored
        // under its UUID, so an empty token means "forget".
        val uuid = info.uuid ?: return
        if(info.token.isEmpty())
            return internalRemoveInfo(prefs, uuid)
        // A serialization failure, such as both addresses being set, removes the existing entry
        // rather than leaving stale data.
        val infoJson:String = try{
            gson.toJson(info)
        }catch(t: Throwable) {
            return internalRemoveInfo(prefs, uuid)
        }
        prefs.edit().apply {
            // This also drops any keys that do not start with "dip.", since the whole file is
            // cleared.
            clear()//only one
            putString(internalGetKey(uuid), infoJson)
            apply()
        }
    }
    private fun internalGetInfoList(prefs: SharedPreferences): List<DedicatedIPInfo>{
        val result = mutableListOf<DedicatedIPInfo>()
        // Only keys with the "dip." prefix are treated as records; other keys in the file are
        // skipped.
        val allKeys = prefs.all.entries.filter { it.key.startsWith("dip.") }
        allKeys.forEach{
            val key = it.key
            val infoJson = it.value
            // Non-string values are skipped without being removed, whereas blank strings go on to
            // internalGetInfo and are deleted there.
            if(key != null && key.isNotBlank() && infoJson is String && infoJson.isNotBlank()){
                internalGetInfo(prefs, key, infoJson)?.let {
                    result.add(it)
                }
            }
        }
        return result
    }
    private fun internalGetInfo(prefs: SharedPreferences, uuid: java.util.UUID): DedicatedIPInfo?{
        val key = internalGetKey(uuid)
        val infoJson:String = prefs.getString(key, null) ?: return null
        return internalGetInfo(prefs, key, infoJson)
    }
    private fun internalGetInfo(prefs: SharedPreferences, key:String, infoJson: String): DedicatedIPInfo?{
        if(infoJson.isBlank()){
            prefs.edit().remove(key).apply()
            return null
        }
        // A parse failure (bad JSON, or a missing UUID or both addresses set in the deserializer)
        // deletes the entry, so each corrupt entry is met at most once.
        val info = try{
            gson.fromJson(infoJson, DedicatedIPInfo::class.java)
        }catch(j: Throwable) {
            //cant deserialize anymore (maybe corrupt)
            prefs.edit().remove(key).apply()
            return null
        }
        val uuid = info.uuid
        if(uuid != null) {
            // The record is only accepted if its own UUID maps back to the key it was read from
            // and it still has a token, matching the rules internalPutInfo applies when writing.
            if(key == internalGetKey(uuid) && info.token.isNotEmpty())
                return info
            else
                internalRemoveInfo(prefs, uuid)
            return null
        }
        return null
    }

}
