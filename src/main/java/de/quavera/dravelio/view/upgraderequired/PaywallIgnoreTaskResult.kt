/*
 * A function object that takes a nullable Int and has no effect.
 */
package de.quavera.dravelio.view.upgraderequired

internal object PaywallIgnoreTaskResult : (Int?) -> Unit {
    override fun invoke(value: Int?) {}
}
