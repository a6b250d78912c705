package one.utils

/**
 * Hands out one id per line index: the same index always gets the same id, and ids for all lower
 * indexes are made with it, so the ids follow the line order.
 */
class LineIdGenerator {

    private val ids = ArrayList<Long>()
    private var nextId = 1L

    @Synchronized
    fun idFor(index: Int): Long {
        // Fills the gaps: on a fresh generator, idFor(3) makes ids 1 to 4 and returns 4.
        while (ids.size <= index) {
            ids.add(nextId++)
        }
        return ids[index]
    }
}
