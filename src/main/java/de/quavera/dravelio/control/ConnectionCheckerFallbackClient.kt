package de.quavera.dravelio.control

import javax.inject.Qualifier

/**
 * The domain-fronting HTTP client, used when the normal one cannot reach the API.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ConnectionCheckerFallbackClient
