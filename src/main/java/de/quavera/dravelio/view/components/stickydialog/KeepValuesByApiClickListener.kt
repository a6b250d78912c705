/*
 * Forwards a click on the view it is attached to into a click on the binding's rbKeepValuesByApi
 * radio button.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.view.View
import de.quavera.dravelio.databinding.BottomDialogOptionalRangeBinding

class KeepValuesByApiClickListener(private val binding: BottomDialogOptionalRangeBinding) : View.OnClickListener {
    override fun onClick(view: View?) {
        binding.rbKeepValuesByApi.performClick()
    }
}
