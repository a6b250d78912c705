/*
 * Singleton dialog click listener with an empty onClick implementation.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface

internal object StickyDialogNewDialog50 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }

}
