/*
 * Dialog click listener that ignores the click and which button was pressed.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface

internal object StickyDialogNewDialog92 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
