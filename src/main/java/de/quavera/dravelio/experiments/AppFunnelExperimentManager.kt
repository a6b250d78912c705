package de.quavera.dravelio.experiments

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the funnel experiments the user takes part in.
 */
class AppFunnelExperimentManager {

    private val experiments = CopyOnWriteArrayList<AppFunnelExperiment>()

    fun add(experiment: AppFunnelExperiment) {
        // addIfAbsent compares by equals, so the same experiment added twice is held once. Reads
        // need no lock while another thread adds.
        experiments.addIfAbsent(experiment)
    }
}
