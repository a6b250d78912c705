/*
 * Sets the home model's status to 7, skipping the write when status.e() already returns 7.
 */
package de.quavera.dravelio.view.main

internal class SetStatusSevenAction(private val model: HomeViewModel) : () -> Unit {
    override fun invoke() {
        if (model.status.e() != 7) {
            model.setValueOnMainThread(model.status, 7)
        }
    }
}
