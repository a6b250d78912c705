package de.quavera.dravelio.experiments

/**
 * Where the experiments client stands: not started, or waiting for its first values.
 */
enum class LdState {
    UNINITIALIZED,
    WAITING
}
