/*
 * Refreshes the view model's list after a token save, and does nothing if settingsViewModel is
 * null.
 */
package de.quavera.dravelio.view.components.stickydialog

class DedicatedIpTokenRecomputeListener(private val itemClickListener: DedicatedIpItemClickListener) : () -> Unit {

    override fun invoke() {
        itemClickListener.settingsViewModel?.recomputeList()
    }

}
