/*
 * A parcelable placeholder entry that shows a title and an info text, both taken from string
 * resources, and matches every search.
 */
package de.quavera.dravelio.view.targetselection.tab

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.StringRes

import de.quavera.dravelio.helper.CountryHelper

class NoEntriesItem: BaseValueItem, BaseValueItem.WithTitle, BaseValueItem.WithInfo
{
    companion object
    {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NoEntriesItem> {
            override fun createFromParcel(parcel: Parcel): NoEntriesItem {
                return NoEntriesItem(parcel)
            }

            override fun newArray(size: Int): Array<NoEntriesItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    private var mId: Int
    private var mTitleRes: Int
    private var mInfoRes: Int

    constructor(id:Int, @StringRes titleRes: Int, @StringRes infoRes: Int)
    {
        this.mId = id
        this.mTitleRes = titleRes
        this.mInfoRes = infoRes
    }

    // Reads the id, title and info resources in the order writeToParcel writes them.
    private constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readInt())

    override fun getViewHolderType(): Int {
        return 2
    }

    override fun getId(): Int {
        return mId
    }

    override fun setId(value: Int) {
        this.mId = value
    }

    override fun getItemType(): Int {
        return 5
    }

    // The top byte 0x05 marks the item type. The xored values can cancel out: id 1 with title
    // 0x7f0e0010 and info 0x7f0e0011 gives 0 in the low bits, so the ID is 0x0500000000000000 and
    // different entries can share an ID.
    override fun getItemID(context: Context): Long {
        // xor of the id and both resource ids forms the lower 32 bits of the item id
        return (0x0500000000000000L or ( (mId.xor(mTitleRes).xor(mInfoRes)).toLong() and 0x00000000FFFFFFFFL )
               ).toLong()
    }

    // Returns true for any search, including null.
    override fun hasSearchMatch(context: Context, search: String?, countryHelper: CountryHelper): Boolean {
        return true
    }

    override fun getTitle(context: Context, countryHelper: CountryHelper?): String {
        return context.resources.getString(mTitleRes)
    }

    // Unlike CountryItem's nullable info, this always returns a resolved string.
    override fun getInfo(context: Context): String {
        return context.resources.getString(mInfoRes)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(mId)
            writeInt(mTitleRes)
            writeInt(mInfoRes)
        }
    }
}
