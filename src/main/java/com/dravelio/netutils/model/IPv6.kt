package com.dravelio.netutils.model

import android.os.Parcel
import android.os.Parcelable
import java.net.InetAddress
import java.text.ParseException

/**
 * An IPv6 address held as two halves of 64 bits: 2001:db8::1 is (0x20010db800000000, 1).
 */
class IPv6(private val high: Long, private val low: Long) : IP() {

    override fun toInetAddress(): InetAddress =
        InetAddress.getByAddress(ByteArray(16) { i ->
            (if (i < 8) high ushr (56 - 8 * i) else low ushr (120 - 8 * i)).toByte()
        })

    override fun equals(other: Any?) = other is IPv6 && other.high == high && other.low == low

    override fun hashCode() = 31 * high.hashCode() + low.hashCode()

    /**
     * The text form of RFC 5952: lower case hex groups without leading zeros, and the longest run
     * of two or more zero groups (the first of equal runs) written as "::".
     */
    override fun toString(): String {
        // Group i is the i-th 16 bits from the top: 2001:db8::1 gives 2001, db8, 0, 0, 0, 0, 0, 1.
        val groups = IntArray(8) { i ->
            ((if (i < 4) high ushr (48 - 16 * i) else low ushr (112 - 16 * i)) and 0xffff).toInt()
        }
        var runStart = -1
        // Starting at 1 means a single zero group never counts as a run, so it prints as "0".
        var runLength = 1
        var i = 0
        while (i < 8) {
            if (groups[i] != 0) {
                i++
                continue
            }
            var end = i
            while (end < 8 && groups[end] == 0) end++
            if (end - i > runLength) {
                runStart = i
                runLength = end - i
            }
            // Jumps past the whole run so its tail is not measured again as a shorter run.
            i = end
        }
        if (runStart < 0) {
            return groups.joinToString(":") { Integer.toHexString(it) }
        }
        // A run at either end leaves that side empty, giving "::1" or "2001:db8::". Eight zero
        // groups give "::".
        return groups.copyOfRange(0, runStart).joinToString(":") { Integer.toHexString(it) } +
                "::" +
                groups.copyOfRange(runStart + runLength, 8).joinToString(":") { Integer.toHexString(it) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(high)
        parcel.writeLong(low)
    }

    companion object {

        /**
         * Parses the text forms of RFC 4291: eight groups of one to four hex digits, at most one
         * "::" for a run of zero groups, and optionally an IPv4 address in place of the last two
         * groups (::ffff:192.0.2.1).
         *
         * @throws ParseException for anything else, e.g. an IPv4 address or "1::2::3"
         */
        @JvmStatic
        @Throws(ParseException::class)
        fun from(text: String): IPv6 {
            // With one "::" there are exactly two halves, either possibly empty: "::1" gives ""
            // and "1".
            val halves = text.split("::")
            if (halves.size > 2) {
                throw ParseException("not an IPv6 address: '$text'", 0)
            }
            // Without "::" the head is the whole text and may end in an IPv4 address. With it,
            // only the tail may.
            val head = groups(text, halves[0], halves.size == 1)
            val tail = if (halves.size == 2) groups(text, halves[1], true) else emptyList()
            val zeros = 8 - head.size - tail.size
            // A "::" must stand for at least one zero group. Without one there must be exactly
            // eight groups. Too many groups make zeros negative and fail here.
            if (if (halves.size == 2) zeros < 1 else zeros != 0) {
                throw ParseException("not an IPv6 address: '$text'", 0)
            }
            val all = head + List(zeros) { 0 } + tail
            var high = 0L
            var low = 0L
            // The first four groups fill high and the last four fill low, 16 bits each.
            for (i in 0 until 4) {
                high = (high shl 16) or all[i].toLong()
                low = (low shl 16) or all[i + 4].toLong()
            }
            return IPv6(high, low)
        }

        /**
         * The 16 bit groups of one side of "::"; an IPv4 address is taken only as the last part
         * of the whole text.
         */
        private fun groups(text: String, part: String, isLast: Boolean): List<Int> {
            // Only an empty side of "::" has no groups. An empty group elsewhere, as in "1:::2" or
            // a trailing ":", fails the length check below.
            if (part.isEmpty()) {
                return emptyList()
            }
            val parts = part.split(':')
            return parts.flatMapIndexed { index, group ->
                if (isLast && index == parts.lastIndex && group.contains('.')) {
                    // A bad dotted part throws ParseException from IPv4.from, the same type as the
                    // other failures.
                    val ipv4 = IPv4.from(group).address
                    // ushr keeps the upper group in 0..0xffff even when the IPv4 top bit is set.
                    listOf(ipv4 ushr 16, ipv4 and 0xffff)
                } else if (group.length in 1..4 && group.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }) {
                    listOf(group.toInt(16))
                } else {
                    throw ParseException("not an IPv6 address: '$text'", 0)
                }
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<IPv6> {
            // Arguments are evaluated left to right, so high is read first, matching
            // writeToParcel.
            override fun createFromParcel(parcel: Parcel) = IPv6(parcel.readLong(), parcel.readLong())

            override fun newArray(size: Int) = arrayOfNulls<IPv6>(size)
        }
    }
}
