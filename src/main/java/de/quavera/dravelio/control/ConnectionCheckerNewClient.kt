package de.quavera.dravelio.control

import javax.inject.Qualifier

/**
 * The HTTP client that resolves the API hosts normally.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ConnectionCheckerNewClient
