/*
 * Refreshes the view model's list after the empty-token save. The !! holds because
 * DedicatedIpItemClickListener builds it only inside a non-null safe call.
 */
package de.quavera.dravelio.view.components.stickydialog

class DedicatedIpTokenClearRecomputeListener(private val itemClickListener: DedicatedIpItemClickListener) : () -> Unit {

    override fun invoke() {
        itemClickListener.settingsViewModel!!.recomputeList()
    }

}
