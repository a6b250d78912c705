/*
 * Binds a plain string into a select-dialog list row, styling it with the accent color and the
 * given typeface.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.graphics.Typeface
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import de.quavera.dravelio.databinding.CustomSelectDialogItemBinding

internal class ListItemBinder(
    @ColorInt private val colorAccent: Int,
    private val typeface: Typeface
) : Function3<ViewDataBinding, String, Int, Unit> {
    override fun invoke(binding: ViewDataBinding, item: String, position: Int) {
        // Bindings of any other type are left untouched; position is not used.
        if (binding is CustomSelectDialogItemBinding) {
            binding.text.text = item
            binding.text.setTextColor(colorAccent)
            binding.text.typeface = typeface
            // textSize is in sp. The beta badge is hidden and its text cleared so a reused row
            // shows no stale text.
            binding.text.textSize = 18f
            binding.beta.isVisible = false
            binding.beta.text = null
        }
    }
}
