/*
 * A parcelable section heading whose title is a string resource. It matches every search, and its
 * item ID depends only on the title resource.
 */
package de.quavera.dravelio.view.targetselection.tab

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.StringRes

import de.quavera.dravelio.helper.CountryHelper

class Headline: BaseValueItem, BaseValueItem.WithTitle {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Headline> {
            override fun createFromParcel(source: Parcel): Headline {
                return Headline(source)
            }
            override fun newArray(size: Int): Array<Headline?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads the id and then the title resource, the same order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(source.readInt(), source.readInt())

    private var mId: Int
    private var mTitleRes: Int

    constructor(id: Int, @StringRes titleRes: Int) : super() {
        this.mId = id
        this.mTitleRes = titleRes
    }

    override fun getViewHolderType(): Int {
        return 1
    }

    override fun getId(): Int {
        return mId
    }

    override fun setId(value: Int) {
        this.mId = value
    }

    override fun getItemType(): Int {
        return 1
    }

    override fun getItemID(context: Context): Long {
        // The top byte 0x01 marks the item type, and the low 32 bits hold the string resource id.
        // The id is left out, so two headings with the same title get the same ID.
        return 0x0100000000000000L or ( mTitleRes.toLong() and 0x00000000FFFFFFFFL )
    }

    override fun getTitle(context: Context, countryHelper: CountryHelper?): String {
        return context.resources.getString(mTitleRes)
    }

    override fun hasSearchMatch(context: Context, search: String?, countryHelper: CountryHelper): Boolean {
        // Matches any search, null included, because a heading has no content of its own to filter
        // on.
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Headline) return false

        // Equal only when both the id and the title resource match.
        if (this.mId != other.mId) return false
        if (this.mTitleRes != other.mTitleRes) return false

        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mId)
        dest.writeInt(mTitleRes)
    }
}
