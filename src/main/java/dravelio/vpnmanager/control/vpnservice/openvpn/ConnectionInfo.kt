/*
 * Holds six optional Int connection values for an OpenVPN session and moves them between processes
 * as a Parcelable. writeToParcel and the Parcel constructor must agree on field order, and each
 * value travels boxed so a missing one comes back as null.
 */
package dravelio.vpnmanager.control.vpnservice.openvpn

import android.os.Parcel
import android.os.Parcelable

data class ConnectionInfo(
        var mssFix: Int? = null,
        var fragment: Int? = null,
        var linkMtu: Int? = null,
        var tunMtu: Int? = null,
        var localToRemote: Int? = null,
        var remoteToLocal: Int? = null

) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes; swapping any pair would silently put values
     * into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInteger(),
        parcel.readInteger(),
        parcel.readInteger(),
        parcel.readInteger(),
        parcel.readInteger(),
        parcel.readInteger()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mssFix)
        parcel.writeValue(fragment)
        parcel.writeValue(linkMtu)
        parcel.writeValue(tunMtu)
        parcel.writeValue(localToRemote)
        parcel.writeValue(remoteToLocal)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ConnectionInfo> {
        override fun createFromParcel(parcel: Parcel): ConnectionInfo {
            return ConnectionInfo(parcel)
        }

        override fun newArray(size: Int): Array<ConnectionInfo?> {
            return arrayOfNulls(size)
        }

        // reads a boxed value, anything that is not an Int becomes null
        private fun Parcel.readInteger(): Int? {
            val integer = readValue(Int::class.java.classLoader)
            return if(integer is Int) integer else null
        }
    }
}
