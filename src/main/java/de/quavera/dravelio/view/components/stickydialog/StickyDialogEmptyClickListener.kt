/*
 * Shared singleton dialog click listener whose onClick ignores both the dialog and the button
 * index.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface

internal object StickyDialogEmptyClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, which: Int) = Unit

}
