/*
 * Dialog button click listener that ignores every click and button index.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface

internal object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
