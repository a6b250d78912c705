/*
 * Dialog click listener that does nothing, whatever button or item was clicked.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface

internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
