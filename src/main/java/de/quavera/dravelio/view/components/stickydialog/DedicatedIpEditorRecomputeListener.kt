/*
 * Callback handed to the token save that refreshes the view model's list. The !! holds when
 * DedicatedIpEditorActionListener creates it, since that happens only inside a non-null safe call
 * on the same val.
 */
package de.quavera.dravelio.view.components.stickydialog

class DedicatedIpEditorRecomputeListener(private val editorActionListener: DedicatedIpEditorActionListener) : () -> Unit {

    override fun invoke() {
        editorActionListener.settingsViewModel!!.recomputeList()
    }

}
