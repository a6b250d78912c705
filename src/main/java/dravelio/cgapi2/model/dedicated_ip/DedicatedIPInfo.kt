/*
 * Holds one dedicated IP entry: its optional UUID and IPv4/IPv6 addresses, location, token,
 * runtime, optional expiry time, last-verified value and a validity state drawn from the constants
 * below. It can be passed between Android components as a Parcelable. writeToParcel and the parcel
 * constructor must stay in step, because each field is written and read back in one fixed order.
 * The nullable expiry is guarded by a flag byte.
 */
package dravelio.cgapi2.model.dedicated_ip

import android.os.Parcel
import android.os.Parcelable
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import com.google.gson.annotations.SerializedName
import dravelio.cgapi2.util.ApiDeserializers
import org.joda.time.chrono.ISOChronology
import org.joda.time.DateTime
import java.util.UUID

class DedicatedIPInfo constructor(
    val uuid: UUID?, val ipv4: IPv4?, val ipv6: IPv6?, @SerializedName("country_code") val countryCode: String,
    @SerializedName("city") val city: String, @SerializedName("token") val token: String,
    @SerializedName(value = "runtime") val runtime: Int, @SerializedName(value = "expired_at") val expiredAt: DateTime?,
    val lastVerified: Long, val validityState: Int
) : Parcelable {

    companion object {

        const val VALIDITY_STATE_UNKNOWN = 1 //means, it has not been verified yet
        const val VALIDITY_STATE_VALID = 2
        const val VALIDITY_STATE_INVALID = 3

        @JvmField
        val CREATOR: Parcelable.Creator<DedicatedIPInfo> = object : Parcelable.Creator<DedicatedIPInfo> {
            override fun createFromParcel(parcel: Parcel): DedicatedIPInfo {
                return DedicatedIPInfo(parcel)
            }

            override fun newArray(size: Int): Array<DedicatedIPInfo?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Kotlin evaluates named
     * arguments in the order they are written at the call site, so expiredAt is read after
     * validityState even though it comes earlier in the primary constructor. The !! reads fail if
     * a null string appears, and writeToParcel writes these three non-null strings directly.
     */
    constructor(parcel: Parcel) : this(
        uuid = parcel.readString()?.let { UUID.fromString(it) },
        ipv4 = parcel.readParcelable(IPv4::class.java.classLoader),
        ipv6 = parcel.readParcelable(IPv6::class.java.classLoader),
        countryCode = parcel.readString()!!,
        city = parcel.readString()!!,
        token = parcel.readString()!!,
        runtime = parcel.readInt(),
        lastVerified = parcel.readLong(),
        validityState = parcel.readInt(),
        // a leading flag byte tells whether the expiry date follows
        expiredAt = if (parcel.readByte().toInt() != 0) DateTime(
            parcel.readLong(),
            ApiDeserializers.getISOChronology(parcel.readString()!!) ?: ISOChronology.getInstance()
        ) else null

    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid?.toString())
        parcel.writeParcelable(ipv4, flags)
        parcel.writeParcelable(ipv6, flags)
        parcel.writeString(countryCode)
        parcel.writeString(city)
        parcel.writeString(token)
        parcel.writeInt(runtime)
        parcel.writeLong(lastVerified)
        parcel.writeInt(validityState)

        // Writes the instant in millis and the zone id rather than the chronology object. On
        // reading, the id is turned back into a chronology, and ISOChronology.getInstance() is
        // used if that lookup returns null. The flag byte is 1 when a date follows and 0 when it
        // is absent.
        if (expiredAt != null) {
            parcel.writeByte(1)
            parcel.writeLong(expiredAt.millis)
            parcel.writeString(expiredAt.chronology.zone.id)
        } else {
            parcel.writeByte(0)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }


}
