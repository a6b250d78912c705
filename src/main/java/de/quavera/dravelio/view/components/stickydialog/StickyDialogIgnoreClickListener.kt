/*
 * Singleton dialog button listener that does nothing with the click, returning Unit for every
 * button.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface

internal object StickyDialogIgnoreClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, which: Int) = Unit

}
