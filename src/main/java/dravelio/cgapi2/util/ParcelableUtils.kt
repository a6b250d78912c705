/*
 * Flattens a string map into an array of alternating keys and values and rebuilds it, as
 * Parcelable code needs.
 */
package dravelio.cgapi2.util

object ParcelableUtils {
    fun mapToArray(map: Map<String, String>): Array<String> {
        val mapKeyValuesEven = mutableListOf<String>()
        if (!map.isEmpty()) {
            for ((key, value) in map) {
                mapKeyValuesEven.add(key)
                mapKeyValuesEven.add(value ?: "")
            }
        }
        return mapKeyValuesEven.toTypedArray()
    }

    /**
     * A null or empty array gives an empty map. ["a","1","b","2"] gives {a=1, b=2}, in order.
     */
    fun arrayToMap(keyValuesEven: Array<String>?): Map<String, String> {
        val map: MutableMap<String, String> = LinkedHashMap()
        if (!keyValuesEven.isNullOrEmpty()) {
            // An odd length leaves a key without a value, so it is rejected before any pairs are
            // read.
            if (keyValuesEven.size % 2 == 1) {
                throw RuntimeException("the array's size must be even")
            }
            for (index in keyValuesEven.indices step 2) {
                // A repeated key keeps the value of its last pair.
                map[keyValuesEven[index]] = keyValuesEven[index + 1]
            }
        }
        return map
    }
}
