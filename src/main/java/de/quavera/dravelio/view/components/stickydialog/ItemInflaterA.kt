/*
 * Inflates the select dialog row layout with data binding, giving the binding type that
 * CustomSelectItemBinder accepts.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import de.quavera.dravelio.R

internal object ItemInflaterA: (LayoutInflater, ViewGroup) -> ViewDataBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ViewDataBinding {
        // Passing false uses the parent only for layout params, and the list attaches the row
        // itself.
        return DataBindingUtil.inflate(inflater, R.layout.custom_select_dialog_item, parent, false)
    }
}
