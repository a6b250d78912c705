package de.quavera.dravelio.control

import javax.inject.Qualifier

/**
 * The connection fail tracker's session that the VPN manager reports into.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ConnectionFailTrackerActiveSession
