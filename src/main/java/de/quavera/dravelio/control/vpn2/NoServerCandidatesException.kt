package de.quavera.dravelio.control.vpn2

/**
 * Thrown when a connection target has been set, but no server can be found to meet this criteria.
 */
class NoServerCandidatesException : Exception()
