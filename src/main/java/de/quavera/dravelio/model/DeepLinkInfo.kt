/*
 * Carries a type code plus an optional deep link and article link, and writes them to and rebuilds
 * them from an Android Parcel through writeToParcel, the Parcel constructor and CREATOR.
 */
package de.quavera.dravelio.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class DeepLinkInfo(val type: Int, val deepLink: Uri? = null, val articleLink: Uri? = null) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them: type, deepLink, then articleLink.
     * Changing one order without the other swaps the two Uris.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(DeepLinkInfo::class.java.classLoader),
        parcel.readParcelable(DeepLinkInfo::class.java.classLoader)
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeParcelable(deepLink, flags)
        parcel.writeParcelable(articleLink, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeepLinkInfo> {
            override fun createFromParcel(parcel: Parcel): DeepLinkInfo {
                return DeepLinkInfo(parcel)
            }

            override fun newArray(size: Int): Array<DeepLinkInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
