package dravelio.cgapi2.data

import java.util.Locale
import java.util.regex.Pattern
import kotlin.experimental.xor
import kotlin.random.Random

class CloudflareHosts{
    /**
     * Fixed seed, so Random(seed) yields the same byte sequence on every call and each entry
     * decodes to the same text every time.
     */
    private val seed : Long = -8897621182803133217
    /** only add hostnames as follows after XORing them with a pseudo-random byte array (see methode getHost) */
    private val theHosts : Array<String> = arrayOf(
            "8b8bbe1f9140acafc645",
            "919cbe158441ace0d20e6e18ba",
            "9c91bc05834fa5e0d0452314b8f1",
            "9c92bd02864de7e2ca",
            "9c92bd02864de7e5c7",
            "9c92bd02864de7e9d7",
            "9c92bd02864de7e2cd4d",
            "8b9cb415945ab9e8c747681bf9f841",
            "949ca1039348adf58c4468",
            "9c92bf1c8e47bae5cb43791eb8f245d0d2720436d9",
            "9d94a7138840a7afc645",
            "9e88a7189e07aaeecf",
            "9c92ba1e8548bae48c43621a",
            "9d98a704825ba4e4cc542314b8f1",
            "8b8fb21e944facf3d5497e12f9ff4bcf",
            "8f8fbc03974cbbafc14f60",
            "9b94b4199348a5eec1456c19f9ff4bcf",
            "8f9ca7028246a7afc14f60",
            "9d94a7008650e7e2cd4d",
            "8f8fbc14924abde9d74e7959b4f349",
            "9298b7199244e7e2cd4d",
            "cb9ebb118907a6f3c5",
            "9096b0059740adafc14f60"
    )

    /** use this property to get the actual number of CloudflareHosts */
    val hostCount : Int
        get () = theHosts.size

    /** @return the CloudflareHost from the list specified by index or null if index was out of bounds*/
    fun getHost(index : Int) : String? {
        // Out-of-range indices return null instead of throwing.
        if (index < 0 || index >= hostCount) {
            return null
        }

        val bytes = hexToArray(theHosts[index])
        val decodedString = if (bytes != null) {
            // A fresh generator per call restarts the sequence, so position i always gets the same
            // key byte whatever was decoded before.
            val random = Random(seed)
            // Only 64 key bytes exist, so an entry longer than 128 hex characters would overrun
            // randomBytes and throw.
            val randomBytes = random.nextBytes(64)
            for (i in bytes.indices){
                //xor bytes with the pseudo-random array
                bytes[i] = (bytes[i].xor(randomBytes[i]))
            }
            bytes.toString(Charsets.UTF_8)
        } else {
            // Null here means the stored entry was not valid hex.
            null
        }

        return decodedString
    }

    /** simple method for retrieving bytes from hexadecimal string */
    private fun hexToArray(input: String) : ByteArray? {
        // Lowercasing with a fixed locale keeps the a-f range check independent of the device
        // language.
        val inputLower = input.trim().lowercase(Locale.ENGLISH)
        // Odd length, an empty string or any non-hex character returns null, so hexDigit's else
        // branch is not reached from here.
        if (inputLower.length % 2 == 1 || ! Pattern.compile("[0-9a-fA-F]+").matcher(inputLower).matches()) {
            return null
        }
        val ret = ByteArray(inputLower.length / 2)
        var j = 0
        for (i in ret.indices) {
            // Two characters make one byte, high nibble first: "9c" gives 9 * 16 + 12 = 156,
            // stored as the signed byte -100.
            ret[i] = ((hexDigit(inputLower[j]) shl 4) or hexDigit(inputLower[j + 1])).toByte()
            j += 2
        }
        return ret
    }

    /**
     * Returns 0 for a non-hex character instead of failing. Callers must validate input first.
     */
    private fun hexDigit(cDigit: Char) : Int = when (cDigit){
        in '0'..'9' -> cDigit.toInt() - 48
        in 'a'..'f' -> cDigit.toInt() - 0x61 + 10
        in 'A'..'F' -> cDigit.toInt() - 0x41 + 10
        else -> 0
    }
}
