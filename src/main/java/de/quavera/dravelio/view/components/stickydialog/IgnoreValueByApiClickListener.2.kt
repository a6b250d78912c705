package de.quavera.dravelio.view.components.stickydialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import com.google.android.material.radiobutton.MaterialRadioButton
import de.quavera.dravelio.R

/**
 * Lets a tap on a neighbouring view select the ignore-value-by-API radio button, running its own
 * click listeners.
 */
internal class IgnoreValueByApiClickListener(
    private val dialogInterface: DialogInterface
) : View.OnClickListener {
    override fun onClick(view: View?) {
        (dialogInterface as Dialog).findViewById<MaterialRadioButton>(R.id.rbIgnoreValueByApi)
            .performClick()
    }
}
