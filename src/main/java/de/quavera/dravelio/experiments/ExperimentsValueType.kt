/*
 * Defines four fixed constants naming value kinds: boolean, number, string and JSON.
 */
package de.quavera.dravelio.experiments

enum class ExperimentsValueType {
    BOOLEAN, NUMBER, STRING, JSON
}
