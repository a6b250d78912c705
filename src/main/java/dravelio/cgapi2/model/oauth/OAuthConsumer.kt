/*
 * Describes an OAuth consumer that Gson reads from JSON by the listed field names and that Android
 * components pass to one another as a Parcelable. A parcel carries no field tags, so writeToParcel
 * and CREATOR.createFromParcel must handle the same seven fields in the same order.
 */
package dravelio.cgapi2.model.oauth

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class OAuthConsumer(
        @SerializedName("id") val id: Long,
        @SerializedName("appName") val appName: String,
        @SerializedName("deviceType") val deviceType: String,
        @SerializedName("accessLevel") val accessLevel: Int,
        @SerializedName("isInternal") val isInternal: Int,
        @SerializedName("domains") val domains: List<String>,
        @SerializedName("active") val active: Int)
    : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in declared order, so any change here needs the same change in
     * createFromParcel. OAuthUser embeds this output inline in its own parcel.
     */
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(appName)
        parcel.writeString(deviceType)
        parcel.writeInt(accessLevel)
        parcel.writeInt(isInternal)
        parcel.writeStringList(domains)
        parcel.writeInt(active)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OAuthConsumer> {
            override fun createFromParcel(source: Parcel): OAuthConsumer {
                return OAuthConsumer(source.readLong(),
                        source.readString()!!,
                        source.readString()!!,
                        source.readInt(),
                        source.readInt(),
                        source.createStringArrayList()!!,
                        source.readInt())
            }

            override fun newArray(size: Int): Array<OAuthConsumer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
