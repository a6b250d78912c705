/*
 * Observer that maps an integer mode onto the three radio buttons, checking the matching one and
 * unchecking the other two.
 */
package de.quavera.dravelio.view.components.stickydialog

import androidx.lifecycle.Observer
import de.quavera.dravelio.databinding.BottomDialogOptionalRangeBinding

internal class CgBottomSheetDialogOnCreateView27 constructor(private val binding: BottomDialogOptionalRangeBinding) :
    Observer<Int> {
    override fun onChanged(it: Int) {
        if (it != null) {
            // 0 = keep values by API, 1 = ignore value by API, 2 = custom value
            val keepCheck = it == 0
            // Each button is written only when its state differs from what the mode requires, so
            // buttons that already match are left alone.
            if (binding.rbKeepValuesByApi.isChecked != keepCheck)
                binding.rbKeepValuesByApi.isChecked = keepCheck

            val ignoreCheck = it == 1
            if (binding.rbIgnoreValueByApi.isChecked != ignoreCheck)
                binding.rbIgnoreValueByApi.isChecked = ignoreCheck

            // A value outside 0 to 2, such as 3, leaves all three buttons unchecked.
            val customCheck = it == 2
            if (binding.rbCustomValue.isChecked != customCheck)
                binding.rbCustomValue.isChecked = customCheck
        }
    }
}
