/*
 * Reports version numbers from a fixed dotted version string. Each getter splits the string on
 * dots, drops trailing empty parts and parses one position: the first for getVersionCode, the
 * second for getMajorCode, the third for getMinorCode and the fourth for getBuildCode. A getter
 * returns null when there are too few parts and 0 when its part is not an integer.
 */
package de.quavera.dravelio.helper

class VersionHelper {
    fun getVersionString(): String {
        var version: String = "8.0.0.323"

        if ("release" != "release") {
            version += "_release"
        }

        return version
    }

    fun getVersionCode(): Int? {
        val split: Array<out String> = "8.0.0.323".split("\\.".toRegex()).toTypedArray()
        // dropLastWhile strips empty strings left by a trailing dot, so "1.2." yields only "1" and
        // "2".
        val version: Array<out String>  = split.dropLastWhile { it.isEmpty() }.toTypedArray()
        if (version.isNotEmpty() && version.size > 0)
            return getInt(version[0])
        return null
    }

    fun getBuildCode(): Int? {
        val version: Array<out String>  = "8.0.0.323".split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (version.isNotEmpty() && version.size > 3)
            return getInt(version[3])
        return null
    }

    fun getMajorCode(): Int? {
        val version: Array<out String>  = "8.0.0.323".split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (version.isNotEmpty() && version.size > 1)
            return getInt(version[1])
        return null
    }

    fun getMinorCode(): Int? {
        val version: Array<out String>  = "8.0.0.323".split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (version.isNotEmpty() && version.size > 2)
            return getInt(version[2])
        return null
    }

    private fun getInt(input: String?): Int {
        try {
            // A part that is not a plain integer, such as "3a", yields 0 instead of an exception.
            return input!!.toInt()
        } catch (e: NumberFormatException) {
            return 0
        }
    }

}
