/*
 * Inflates each dialog list row from a fixed layout through data binding. The parent supplies
 * layout params, but attachToRoot is false so the list attaches the row itself.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import de.quavera.dravelio.R

internal object ListItemInflater : Function2<LayoutInflater, ViewGroup, ViewDataBinding> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ViewDataBinding {
        return DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_list_item_icon_title, parent, false
        )
    }
}
