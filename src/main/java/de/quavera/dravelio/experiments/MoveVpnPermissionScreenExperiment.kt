package de.quavera.dravelio.experiments

/**
 * Moves the VPN permission screen in the funnel.
 */
class MoveVpnPermissionScreenExperiment : AppFunnelExperiment
