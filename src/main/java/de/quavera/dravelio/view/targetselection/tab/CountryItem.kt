/*
 * Wraps a Country, an id and a page string as a parcelable list entry. Title, icon and name search
 * look up the CountryHelper stub by country code, and code search tries the two-letter code and
 * then the three-letter ISO code. The item ID packs a type marker, the id and a content hash into
 * one Long. Equality and hashing use only the country and the id.
 */
package de.quavera.dravelio.view.targetselection.tab

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import de.quavera.dravelio.R
import de.quavera.dravelio.helper.CountryHelper
import de.quavera.dravelio.model.api.Country
import de.quavera.dravelio.repositories.model.Favorite

import java.util.Locale

class CountryItem : BaseValueItem, BaseValueItem.TabItem, BaseValueItem.WithContent<Country>, BaseValueItem.WithInfo, Favorite
{
    companion object {
        private val TAG = CountryItem::class.java.simpleName

        @JvmField
        val CREATOR = object : Parcelable.Creator<CountryItem> {
            override fun createFromParcel(source: Parcel): CountryItem {
                return CountryItem(source)
            }
            override fun newArray(size: Int): Array<CountryItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun getType(): String {
        return "country"
    }

    // Empty string when no country is set.
    val countryCode : String
        get() = mCountry?.countryCode ?: ""

    val contentName : String
        get() = mCountry?.contentName ?: ""

    private var mId: Int = 0
    private var mCountry: Country? = null
    private val page: String

    override fun getPage(): String {
        return page
    }

    constructor(id: Int, page: String, item: Country) : super() {
        this.mId = id
        this.mCountry = item
        this.page = page
    }

    // Reads fields in the order writeToParcel writes them: a version int that is read and ignored,
    // the country, the id, then the page, which falls back to empty.
    constructor(source: Parcel) : super() {
        @Suppress("UNUSED_VARIABLE") val version = source.readInt()
        mCountry = source.readParcelable(Country::class.java.classLoader)
        mId = source.readInt()
        page = source.readString() ?: ""
    }

    override fun getId(): Int {
        return mId
    }
    override fun setId(value: Int) {
        mId = value
    }

    override fun getViewHolderType(): Int {
        return 2
    }

    override fun hasSearchMatch(context: Context, search: String?, countryHelper: CountryHelper): Boolean {
        // A null or empty search matches every country.
        if (search?.isEmpty() != false)
            return true

        else return searchInCountryCode(search.toString()) || searchInCountryName(search.toString(), countryHelper)
    }

    @SuppressLint("DefaultLocale")
    private fun searchInCountryCode(search: String): Boolean {
        val countryCode = countryCode
        if (countryCode.lowercase(Locale.ENGLISH).contains(search.lowercase(Locale.ENGLISH)))
            return true
        // also match against the three letter ISO country code
        else try {
            // Locale.getISO3Country throws a MissingResourceException when no three-letter code
            // exists. That case is logged and counted as no match.
            val threeLetterCountryCode = Locale("", countryCode.uppercase(Locale.ENGLISH)).getISO3Country()
            if (threeLetterCountryCode?.lowercase(Locale.ENGLISH)?.contains(search.lowercase(Locale.ENGLISH)) == true)
                return true
        } catch (e: Exception) {
            Log.i(TAG,  "no three letter country code for $countryCode")
        }
        return false
    }

    private fun searchInCountryName(search: String, countryHelper: CountryHelper): Boolean {
        // The name is compared after lowercasing in the default locale and, if that locale is not
        // English, again with English lowercasing, because case rules differ between locales.
        if ( countryName(countryHelper).lowercase(Locale.getDefault()).contains(search.lowercase(Locale.getDefault())) )
            return true
        else if (Locale.ENGLISH != Locale.getDefault() && countryName(countryHelper).lowercase(Locale.ENGLISH).contains(search.lowercase(Locale.ENGLISH)) )
            return true
        return false
    }

    override fun getTitle(context: Context, countryHelper: CountryHelper?): String
    {
        return countryName(countryHelper)
    }

    // Returns empty when no helper is passed or the helper has no stub for the code, so getTitle
    // never yields null.
    private fun countryName(countryHelper: CountryHelper?): String
    {
        if (countryHelper != null)
        {
            val cs = countryHelper.getCountryStub(countryCode)
            return cs?.name ?: ""
        }
        return ""
    }

    override fun getIcon(countryHelper: CountryHelper): Int {
        // Unlike getTitle, this throws a NullPointerException when the helper has no stub for the
        // code.
        return countryHelper.getCountryStub(countryCode)!!.imageRes
    }

    override fun getItemType(): Int {
        return 3
    }

    override fun getItemID(context: Context): Long {
        // The top byte 0x03 marks the item type. Bits 32 to 55 hold the low 24 bits of the id, and
        // the low 32 bits hold the xor of the code and content-name hashes. For id 5 the upper
        // half is 0x03000005, so ids that differ only above bit 23 give the same ID.
        return (0x0300000000000000L or ((mId.hashCode().toLong() shl 32) and 0x00FFFFFF00000000L) or ((countryCode.hashCode() xor contentName.hashCode()).toLong() and 0x00000000FFFFFFFFL))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CountryItem) return false

        // The page is ignored here.
        return arrayOf(this.mCountry, this.mId).contentEquals(arrayOf(other.mCountry, other.mId))
    }

    override fun hashCode(): Int {
        return arrayOf(this.mCountry, this.mId).contentHashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The version marker is written first, and the Parcel constructor skips it again.
        dest.writeInt(3)
        dest.writeParcelable(mCountry, 0)
        dest.writeInt(mId)
        dest.writeString(page)
    }

    override fun getContent(): Country? {
        return mCountry
    }

    override fun isFull(): Boolean? {
        return mCountry?.isFull
    }

    override fun getInfo(context: Context): String? {
        return when {
            // Info text appears only when the country has both a content id and a content name.
            mCountry!!.contentId != null && mCountry!!.contentName != null -> {
                context.getString(R.string.optimized_for, mCountry!!.contentName)
            }

            else -> null
        }
    }
}
