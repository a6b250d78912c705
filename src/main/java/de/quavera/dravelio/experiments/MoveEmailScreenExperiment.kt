package de.quavera.dravelio.experiments

import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository

/**
 * Moves the e-mail screen in the funnel; it reads the experiment values and the user's experiment
 * settings.
 */
class MoveEmailScreenExperiment(
    private val experiments: Experiments,
    private val experimentSettings: ExperimentsSettingsRepository
) : AppFunnelExperiment
