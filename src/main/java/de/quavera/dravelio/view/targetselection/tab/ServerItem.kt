/*
 * Wraps one Server as a tab list item, supplying its title, country flag icon, user count and
 * search matching. The item's identity is its integer id together with the server. Both values
 * drive equals, both are written to and read from a Parcel in the same order, and getItemID mixes
 * the id with the server name into a long. Country data comes from the server's country code,
 * which is empty when no server is set, so the country name is then empty too.
 */
package de.quavera.dravelio.view.targetselection.tab

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import de.quavera.dravelio.R
import de.quavera.dravelio.helper.CountryHelper
import de.quavera.dravelio.model.api.Server
import de.quavera.dravelio.repositories.model.Favorite
import java.util.Locale

class ServerItem : BaseValueItem, BaseValueItem.WithTitle, BaseValueItem.WithIcon, BaseValueItem.WithInfo,
    BaseValueItem.WithContent<Server>, Favorite {

    private var mId = 0
    override fun getViewHolderType(): Int {
        return 2
    }
    private var mServer: Server? = null
    /**
     * Empty when no server is set; getCountryName checks for that before building a Locale from
     * it.
     */
    private val countryCode: String
        get() = if (mServer != null) mServer!!.country.countryCode else ""

    override fun getTitle(context: Context, helper: CountryHelper?): String {
        return if (mServer != null && mServer!!.name != null) mServer!!.name
        else ""
    }

    private fun getCountryName(locale: Locale): String {
        var result = ""
        val countryCode = countryCode
        if (countryCode.isNotEmpty()) {
            // A Locale with only a region lets the JDK render the country's name in the requested
            // language, e.g. code "de" becomes region DE, shown as "Germany" in English.
            val country = Locale("", countryCode.uppercase(Locale.ENGLISH))
            result = country.getDisplayCountry(locale)
        }
        return result
    }

    override fun getIcon(helper: CountryHelper): Int {
        return helper.getCountryStub(countryCode).imageRes
    }

    override fun getInfo(context: Context): String {
        var info = ""
        if (mServer != null) {
            info = context.getString(
                R.string.label_count_of_max_users, mServer!!.currentUsers, mServer!!.maxUsers)
        }
        return info
    }

    override fun getContent(): Server? {
        return mServer
    }

    override fun getItemID(context: Context): Long {
        val title = getTitle(context, null)
        // Top byte set to 3, low 32 bits hold the id xor the title hash; the mask drops sign
        // extension so a negative xor cannot overwrite the top byte. E.g. id 5 and hash 3 give 6,
        // so 0x0300000000000006, and a xor of -1 gives 0x03000000FFFFFFFF.
        return (0x3L shl 56) or ((mId xor title.hashCode()).toLong() and 0xFFFFFFFFL)
    }

    override fun getItemType(): Int {
        return 4
    }

    override fun getType(): String {
        return "server"
    }

    override fun getId(): Int {
        return mId
    }

    override fun setId(value: Int) {
        mId = value
    }

    override fun hasSearchMatch(context: Context, search: String?, helper: CountryHelper): Boolean {
        // A null or empty query matches every server; otherwise the code, the three-letter code,
        // the server name and the country name are tried in turn, stopping at the first hit.
        return search == null || search.isEmpty() || searchInCountryCode(search) || searchInServerName(context, search) || searchInCountryName(search)
    }

    private fun searchInCountryCode(queryText: String): Boolean {
        val code = countryCode
        if (code.lowercase(Locale.ENGLISH).contains(queryText.lowercase(Locale.ENGLISH))) {
            return true
        }
        // getISO3Country throws when the region has no three-letter code; that case is only logged
        // and counts as no match.
        try {
            val locale = Locale("", code.uppercase(Locale.ENGLISH))
            if (locale.isO3Country != null &&
                locale.isO3Country.lowercase(Locale.ENGLISH).contains(queryText.lowercase(Locale.ENGLISH))) {
                return true
            }
        } catch (ignore: Exception) {
            Log.i(TAG, "no three letter country code for $code")
        }
        return false
    }

    private fun searchInServerName(context: Context, content: String?): Boolean {
        val title = getTitle(context, null)
        return title.lowercase(Locale.ENGLISH).contains(content!!.lowercase(Locale.ENGLISH))
    }

    private fun searchInCountryName(queryText: String?): Boolean {

        // Country name and query are both lowercased in the default locale, so the comparison
        // ignores case in the user's language.
        var locale = Locale.getDefault()
        if (getCountryName(locale).lowercase(locale).contains(queryText!!.lowercase(locale))) {
            return true
        }
        // also match the English country name when the default locale differs
        if (Locale.ENGLISH != locale && getCountryName(Locale.ENGLISH).lowercase(Locale.ENGLISH).contains(queryText.lowercase(Locale.ENGLISH))) {
            return true
        }

        return false
    }

    //region Equals Requirement
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerItem) {
            return false
        }
        // Equal only with the same id and an equal server, as judged by Server's own equals.
        return arrayOf<Any?>(mServer, mId).contentEquals(
            arrayOf<Any?>(other.mServer, other.mId)
        )
    }
    //endregion
    //region Parcelable Requirement
    constructor(source: Parcel) : super() {
        // Fields must be read in the order writeToParcel writes them: server first, then id.
        mServer = source.readParcelable<Server>(Server::class.java.classLoader)
        mId = source.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(mServer, 0)
        dest.writeInt(mId)
    }

    constructor(id: Int, s: Server) : super() {
        mId = id
        mServer = s
    }

    companion object {
        private val TAG = ServerItem::class.java.simpleName
        @JvmField
        val CREATOR: Parcelable.Creator<ServerItem> = object : Parcelable.Creator<ServerItem> {
            override fun createFromParcel(source: Parcel): ServerItem {
                return ServerItem(source)
            }

            override fun newArray(size: Int): Array<ServerItem?> {
                return arrayOfNulls(size)
            }
        }
    }
    //endregion

    override fun isFull(): Boolean? {
        // Null when no server is set, otherwise the server's own full flag.
        return mServer?.isFull
    }
}
