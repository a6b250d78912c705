package de.quavera.dravelio.experiments

/**
 * Where the experiments client stands: not started, waiting for its first values, or holding them.
 */
enum class LdState {
    /**
     * Experiments.getLdState never returns the first two states.
     */
    UNINITIALIZED,
    WAITING,
    INITIALIZED
}
