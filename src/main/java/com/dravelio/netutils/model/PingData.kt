/*
 * Holds fixed ping payloads for each VPN protocol, written as hex text and decoded once into bytes
 * when each enum constant is built. The decoded bytes live in data, while toString shortens long
 * hex text so it stays readable in logs.
 */
package com.dravelio.netutils.model

import java.util.Locale
import java.util.regex.Pattern

/**
 * Ping payloads per VPN protocol, given as hex strings.
 */
enum class PingData(val vpnProtocol: VpnProtocol, val hexData: String) {
    PING_IKEV2(
            vpnProtocol = VpnProtocol.IKEV2,
            hexData = "bb2746343cd8befa0000000000000000212022080000000000000130220000300000002c010100040300000c0100000c800e01000300000802000005030000080300000c00000008040000022800008800020000a83a3411aa5ad046a25398fb171a54783fb4007a4ca23a58362dee04737f1130101ee646b7145a6a4329f05e080f2fab74fcdc6b45d7c2f1754870f2bdc5aa645355b9897aa4c4d3cb393c9a9fdc22ee0765bcabcfeaee4f93e0ed2d5a4c53a4ef4041ef2335eced2504ea524aa2c6e9dd7ca1848ecd0a077fa39de7a17a789f29000014fd8ca2da9ce68ef74cd4b385dbe441ba29000008000040162900001c00004004ef122f57d930652771206dae05e305c0e3cba65e2900001c00004005e1f2181dcfc5408e82c1460e7da7c9f3dd3e1a2b000000080000402e"
    ),
    PING_OPENVPN_TCP(
            vpnProtocol = VpnProtocol.OPENVPN_TCP,
            hexData = "000e38f02dc8599db3c6b80000000000"
    ),
    PING_OPENVPN_UDP(
            vpnProtocol = VpnProtocol.OPENVPN_UDP,
            hexData = "38e56a5214409810c30000000000"
    );

    /**
     * Filled by init from hexData, so each constant carries its own byte array before it can be
     * used.
     */
    val data: ByteArray

    init {
        // The non-null assertion turns invalid hex text into an exception while the enum class is
        // initialized, so a malformed payload fails on first use of PingData rather than later.
        data = this.hex2array(hexData)!!
    }

    override fun toString(): String {
        val hexData = this.hexData
        val length = hexData.length
        return StringBuilder()
                .append("PingData(protocol: ").append(vpnProtocol.name)
                .append(", payload: \"")
                .apply {
                    // Up to 50 characters are shown whole; longer text keeps its first 25 and last
                    // 22 characters around "...", giving 50 characters in all.
                    if (length <= 50) {
                        // short string
                        append(hexData)
                    } else {
                        // long string
                        append(hexData.substring(0, 25)).append("...") // prefix
                                .append(hexData.substring(length - 22, length)) // suffix
                    }
                }
                .append("\")")
                .toString()
    }

    /**
     * Returns null for odd-length text or any non-hex character; otherwise each pair of characters
     * becomes one byte, high nibble first.
     */
    private fun hex2array(input: String): ByteArray? {
        val s = input.trim().lowercase(Locale.ENGLISH)
        if (s.length % 2 == 1 || !Pattern.compile("[0-9a-fA-F]+").matcher(s).matches())
            return null
        val b = ByteArray(s.length / 2)
        var i = 0
        var k = 0
        while (i < s.length) {
            val c = hexDigit(s[i])
            val d = hexDigit(s[i + 1])
            // For "a7", c is 10 and d is 7, so 160 or 7 gives 167, which toByte stores as -89.
            b[k] = (c.shl(4) or d).toByte()
            i += 2
            k++
        }
        return b
    }

    /**
     * Because hex2array lowercases and checks its input against the hex pattern first, calls from
     * there never reach the fallback to 0.
     */
    private fun hexDigit(cDigit: Char): Int {
        return when (cDigit) {
            in '0'..'9' -> ((cDigit - '0'))
            in 'a'..'f' -> ((cDigit - 'a') + 10)
            in 'A'..'F' -> ((cDigit - 'A') + 10)
            else -> 0
        }
    }

    companion object {
        private const val PAYLOAD_IKEV2 = "bb2746343cd8befa0000000000000000212022080000000000000130220000300000002c010100040300000c0100000c800e01000300000802000005030000080300000c00000008040000022800008800020000a83a3411aa5ad046a25398fb171a54783fb4007a4ca23a58362dee04737f1130101ee646b7145a6a4329f05e080f2fab74fcdc6b45d7c2f1754870f2bdc5aa645355b9897aa4c4d3cb393c9a9fdc22ee0765bcabcfeaee4f93e0ed2d5a4c53a4ef4041ef2335eced2504ea524aa2c6e9dd7ca1848ecd0a077fa39de7a17a789f29000014fd8ca2da9ce68ef74cd4b385dbe441ba29000008000040162900001c00004004ef122f57d930652771206dae05e305c0e3cba65e2900001c00004005e1f2181dcfc5408e82c1460e7da7c9f3dd3e1a2b000000080000402e"
        private const val PAYLOAD_OPENVPN_TCP = "000e38f02dc8599db3c6b80000000000"
        private const val PAYLOAD_OPENVPN_UDP = "38e56a5214409810c30000000000"
    }
}
