/*
 * Zero-argument Boolean function object that returns true on every call.
 */
package de.quavera.dravelio.view.settings

private object AlwaysTrueFlagThree : () -> Boolean {
    operator override fun invoke(): Boolean = true
}
