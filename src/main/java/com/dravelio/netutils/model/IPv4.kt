package com.dravelio.netutils.model

import android.os.Parcel
import android.os.Parcelable
import java.net.InetAddress
import java.text.ParseException

/**
 * An IPv4 address held as its 32 bits, first octet in the highest byte: 10.0.0.1 is 0x0a000001.
 * Ordering is by the unsigned value, so 10.0.0.1 comes before 192.168.0.1.
 */
class IPv4(internal val address: Int) : IP(), Comparable<IPv4> {

    /**
     * True for a netmask: ones from the highest bit down, then only zeros (0.0.0.0 included).
     */
    val isSubnetMask: Boolean
        get() {
            val hostBits = address.inv()
            return (hostBits and (hostBits + 1)) == 0
        }

    /**
     * The prefix length of a netmask, e.g. 24 for 255.255.255.0; null if this is no netmask.
     */
    val subnetMaskPrefix: Int?
        get() = if (isSubnetMask) Integer.bitCount(address) else null

    override fun toInetAddress(): InetAddress = InetAddress.getByAddress(
        byteArrayOf(
            (address ushr 24).toByte(),
            (address ushr 16).toByte(),
            (address ushr 8).toByte(),
            address.toByte()
        )
    )

    override fun compareTo(other: IPv4) = Integer.compareUnsigned(address, other.address)

    override fun equals(other: Any?) = other is IPv4 && other.address == address

    override fun hashCode() = address

    /**
     * ushr keeps the first octet in 0..255 without masking, even when the top bit is set.
     */
    override fun toString() =
        "${address ushr 24}.${(address ushr 16) and 0xff}.${(address ushr 8) and 0xff}.${address and 0xff}"

    /**
     * The raw int is all the state, and CREATOR reads it back the same way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(address)
    }

    companion object {

        /**
         * Parses dotted decimal notation: four decimal numbers 0..255 of one to three digits,
         * nothing around them.
         *
         * @throws ParseException for anything else, e.g. "10.0.0" or "256.0.0.1"
         */
        @JvmStatic
        @Throws(ParseException::class)
        fun from(text: String): IPv4 {
            val octets = text.split('.')
            // split keeps empty parts, so "10.0.0.1." has five parts and fails here.
            if (octets.size != 4) {
                throw ParseException("not an IPv4 address: '$text'", 0)
            }
            var address = 0
            for (octet in octets) {
                // Digits are checked before toInt, so "+1" or " 1" throws ParseException, not
                // NumberFormatException. Three digits keep toInt in range.
                if (octet.length !in 1..3 || octet.any { it !in '0'..'9' } || octet.toInt() > 255) {
                    throw ParseException("not an IPv4 address: '$text'", 0)
                }
                address = (address shl 8) or octet.toInt()
            }
            return IPv4(address)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<IPv4> {
            override fun createFromParcel(parcel: Parcel) = IPv4(parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<IPv4>(size)
        }
    }
}
