package de.quavera.dravelio.experiments

/**
 * An experiment that changes the order of the app's funnel screens.
 */
interface AppFunnelExperiment
