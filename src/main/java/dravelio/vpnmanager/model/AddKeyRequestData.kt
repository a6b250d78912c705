/*
 * Carries a WireGuard key registration request across a Parcel. writeToParcel flattens it to
 * strings, longs and ints, and CREATOR reads the same values back in the same order. Addresses
 * travel in their toString form and are parsed again with IPv4.from and IPv6.from.
 */
package dravelio.vpnmanager.model

import android.os.Parcel
import android.os.Parcelable
import com.dravelio.netutils.model.IP
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6

/**
 * What the VPN service needs to register a WireGuard key with a server and start the tunnel; it is
 * handed to the service over its binder.
 */
class AddKeyRequestData(
    val sessionName: String,
    val serverId: Long,
    val dnsName: String?,
    val dnsNameV6: String?,
    val ipv4: IPv4?,
    val ipv6: IPv6?,
    val apiPort: Int,
    val candidateDnsList: List<IP>?,
    val token: String,
    val secret: String,
    val isBlacklist: Boolean,
    val appList: List<String>
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order of the writes is the parcel format. Adding or moving a field means changing
     * createFromParcel in step, or every later value lands in the wrong slot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sessionName)
        dest.writeLong(serverId)
        dest.writeString(dnsName)
        dest.writeString(dnsNameV6)
        dest.writeString(ipv4?.toString())
        dest.writeString(ipv6?.toString())
        dest.writeInt(apiPort)
        dest.writeStringList(candidateDnsList?.map { it.toString() })
        dest.writeString(token)
        dest.writeString(secret)
        // The reader treats any nonzero int as true.
        dest.writeInt(if (isBlacklist) 1 else 0)
        dest.writeStringList(appList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddKeyRequestData> = object : Parcelable.Creator<AddKeyRequestData> {
            // A null session name, token or secret comes back as an empty string. Each candidate
            // DNS entry is tried as IPv4 first and then as IPv6.
            override fun createFromParcel(source: Parcel): AddKeyRequestData = AddKeyRequestData(
                source.readString() ?: "",
                source.readLong(),
                source.readString(),
                source.readString(),
                source.readString()?.let { IPv4.from(it) },
                source.readString()?.let { IPv6.from(it) },
                source.readInt(),
                source.createStringArrayList()?.map { runCatching { IPv4.from(it) }.getOrNull() ?: IPv6.from(it) },
                source.readString() ?: "",
                source.readString() ?: "",
                source.readInt() != 0,
                source.createStringArrayList() ?: emptyList()
            )

            override fun newArray(size: Int): Array<AddKeyRequestData?> = arrayOfNulls(size)
        }
    }
}
