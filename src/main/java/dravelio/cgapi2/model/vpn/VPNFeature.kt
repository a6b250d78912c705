/*
 * Describes a VPN feature by id and display name, which Gson reads from JSON, and lets Android
 * components pass it between each other as a Parcelable.
 */
package dravelio.cgapi2.model.vpn

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class VPNFeature(@SerializedName("id") val id: Int, @SerializedName("displayname") val displayName: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id before displayName, so createFromParcel must read them back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(displayName)
    }

    companion object CREATOR : Parcelable.Creator<VPNFeature> {
        override fun createFromParcel(parcel: Parcel): VPNFeature {
            return VPNFeature(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<VPNFeature?> {
            return arrayOfNulls(size)
        }
    }
}
