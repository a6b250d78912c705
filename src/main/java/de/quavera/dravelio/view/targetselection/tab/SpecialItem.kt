/*
 * Describes a fixed list entry with an id, an icon resource, a title string resource and a page
 * name, which can be passed through a Parcel. It reports type 2 for both item and view holder. It
 * resolves its title from resources on each call. Parcel writing and reading use the same field
 * order, led by a version int.
 */
package de.quavera.dravelio.view.targetselection.tab

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.quavera.dravelio.helper.CountryHelper

class SpecialItem : BaseValueItem,
    BaseValueItem.TabItem {

    private var mId: Int
    private var mIconRes: Int
    private var mTitleRes: Int
    private val page: String

    constructor(id: Int, page: String, @DrawableRes iconRes: Int, @StringRes titleRes: Int) : super() {
        mId = id
        mIconRes = iconRes
        mTitleRes = titleRes
        this.page = page
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: version, id, icon, title, page.
     * Any mismatch shifts every later value. A null page string becomes empty.
     */
    constructor(source: Parcel) : super() {
        // parcel format version
        source.readInt()
        mId = source.readInt()
        mIconRes = source.readInt()
        mTitleRes = source.readInt()
        page = source.readString() ?: ""
    }

    override fun getItemType(): Int {
        return 2
    }

    override fun getViewHolderType(): Int {
        return 2
    }

    override fun getPage(): String {
        return page
    }

    override fun getId(): Int {
        return mId
    }

    override fun setId(value: Int) {
        mId = value
    }

    /**
     * Returns true whatever the search text, so a search never filters this entry out.
     */
    override fun hasSearchMatch(context: Context, search: String?, helper: CountryHelper): Boolean {
        return true
    }

    override fun getTitle(context: Context, helper: CountryHelper?): String {
        return context.resources.getString(mTitleRes)
    }

    override fun getIcon(countryHelper: CountryHelper): Int {
        return mIconRes
    }

    /**
     * Keeps only the low 32 bits of mId, so a negative id does not sign-extend, then sets one
     * fixed high bit. For mId = -1: 0xffffffff or 0x200000000000000 gives 0x2000000ffffffff.
     */
    override fun getItemID(context: Context): Long {
        return (mId.toLong() and 0xffffffffL) or 0x200000000000000L
    }

    /**
     * Compares id, icon and title resource only, so two items that differ just in page are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpecialItem) return false

        val item = other as SpecialItem

        if (mId != item.mId) return false
        if (mIconRes != item.mIconRes) return false
        return mTitleRes == item.mTitleRes
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The version is written first so the reader can skip it before the fields.
        dest.writeInt(VERSION)
        dest.writeInt(mId)
        dest.writeInt(mIconRes)
        dest.writeInt(mTitleRes)
        dest.writeString(getPage())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        private const val VERSION = 2

        @JvmField
        val CREATOR: Parcelable.Creator<SpecialItem> = object : Parcelable.Creator<SpecialItem> {
            override fun createFromParcel(source: Parcel): SpecialItem {
                return SpecialItem(source)
            }

            override fun newArray(size: Int): Array<SpecialItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
