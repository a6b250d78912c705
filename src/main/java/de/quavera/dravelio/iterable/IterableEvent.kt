package de.quavera.dravelio.iterable

/**
 * The events the app reports to Iterable.
 */
enum class IterableEvent {
    /**
     * The constant's name is the text that goes to the log, so renaming it changes what is logged.
     */
    CLIENT_FIRST_START,
    ACCOUNT_CREATED
}
