package de.quavera.dravelio.helper

/**
 * One line for the log about a throwable: its class and message, then those of each cause,
 * e.g. "IOException: read failed <- SocketTimeoutException: timeout".
 */
object ThrowableFormatter {

    @JvmStatic
    fun format(throwable: Throwable?): String {
        // A null throwable gives the text "null" rather than an empty line.
        if (throwable == null) return "null"
        val parts = ArrayList<String>()
        var current: Throwable? = throwable
        // After MAX_CAUSES entries the chain is cut, with no marker that more causes followed.
        while (current != null && parts.size < MAX_CAUSES) {
            // A null message prints as "null".
            parts.add("${current.javaClass.simpleName}: ${current.message}")
            // A throwable that is its own cause ends the walk. Longer cycles are stopped by
            // MAX_CAUSES.
            current = current.cause?.takeIf { it !== current }
        }
        return parts.joinToString(" <- ")
    }

    /** The same line as [format]; the callers pass the throwable itself to the logger as well. */
    @JvmStatic
    fun describe(throwable: Throwable?): String = format(throwable)

    private const val MAX_CAUSES = 5
}
