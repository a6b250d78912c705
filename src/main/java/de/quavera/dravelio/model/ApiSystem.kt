/*
 * Enumerates four API system values, declared as DEV, BETA, LIVE and STAGING.
 */
package de.quavera.dravelio.model

enum class ApiSystem {
    DEV, BETA, LIVE, STAGING
}
