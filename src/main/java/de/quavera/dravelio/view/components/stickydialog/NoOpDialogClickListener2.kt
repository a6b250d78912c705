/*
 * Another dialog click listener that ignores every click and its index.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface

internal object NoOpDialogClickListener2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
