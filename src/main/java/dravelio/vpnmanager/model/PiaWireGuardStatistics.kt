/*
 * Parses key=value status text into byte totals summed across peer blocks. A block opens with a
 * public_key line, and its rx_bytes and tx_bytes count only if that key parses as a hex Key. Bytes
 * from a block are added when the next public_key line arrives or, for the last block, after the
 * loop. For example, valid key A with rx 100 and tx 50, then valid key B with rx 20, gives 120
 * received and 50 sent.
 */
package dravelio.vpnmanager.model

import kotlin.math.max
import com.wireguard.crypto.Key

class PiaWireGuardStatistics(
    val totalRx: Long,
    val totalTx: Long
) {
    companion object {
        fun from(stats: String?): PiaWireGuardStatistics {
            // Null, empty or whitespace-only input yields zero totals.
            if (stats.isNullOrBlank()) {
                return PiaWireGuardStatistics(0L, 0L)
            }

            var totalRx = 0L
            var totalTx = 0L

            var txBytes = 0L
            var rxBytes = 0L

            var keyIsValid = false
            var updateBytes = false

            stats.lines().forEach { line ->
                when {
                    line.startsWith("public_key=") -> {
                        // A new public_key line closes the previous block, so its counts are added
                        // only if that block's key was valid.
                        if (keyIsValid) {
                            totalRx += rxBytes
                            totalTx += txBytes
                        }

                        // An unparseable key throws inside runCatching and turns into false, which
                        // makes the following byte lines of this block be ignored.
                        keyIsValid = kotlin.runCatching { Key.fromHex(line.substring("public_key=".length)) != null }.getOrDefault(false)
                        updateBytes = false
                        rxBytes = 0L
                        txBytes = 0L
                    }
                    line.startsWith("rx_bytes=") -> {
                        if (keyIsValid) {
                            // Non-numeric values become 0, and negative values are clamped to 0.
                            rxBytes = kotlin.runCatching { max(line.substring("rx_bytes=".length).toLong(), 0L) }.getOrDefault(0)
                            updateBytes = updateBytes || rxBytes != 0L
                        }
                    }
                    line.startsWith("tx_bytes=") -> if (keyIsValid) {
                        txBytes = kotlin.runCatching { max(line.substring("tx_bytes=".length).toLong(), 0L) }.getOrDefault(0)
                        updateBytes = updateBytes || txBytes != 0L
                    }
                    else -> {
                        // ignore parameter...
                    }
                }
            }
            // The last block has no later public_key line to close it. updateBytes is reset at
            // each key, so it reflects only that last valid block having a nonzero count.
            if (updateBytes) {
                totalRx += rxBytes
                totalTx += txBytes
            }

            return PiaWireGuardStatistics(totalRx, totalTx)
        }
    }
}
