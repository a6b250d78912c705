/*
 * Adapts a list for a list-style widget, each row drawn through a data binding the caller
 * supplies. The caller passes three functions: one gives an item's id, one creates a binding, and
 * one fills a binding for an item and position. getView reuses the binding kept on a recycled
 * row's tag before it builds a new one.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.databinding.ViewDataBinding

import de.quavera.dravelio.R

class StickyDialogMenuAdapter<T>(val inflater: LayoutInflater,
                                 val list: List<T>,
                                 private val defaultItem: T,
                                 val funItemId: (item: T) -> Long,
                                 val funCreateBinding: (inflater: LayoutInflater, parent: ViewGroup?) -> ViewDataBinding,
                                 val funOnBind: (binding: ViewDataBinding, item: T, position: Int) -> Unit) : BaseAdapter() {
    override fun getItemId(position: Int): Long = funItemId(getItem(position))
    override fun getCount(): Int = list.size
    /**
     * A position outside the list, or a null element, yields defaultItem instead.
     */
    override fun getItem(position: Int): T = list.getOrNull(position) ?: defaultItem
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(inflater, position, convertView, parent)
    }
    private fun createViewFromResource(inflater: LayoutInflater, position: Int, convertView: View?, parent: ViewGroup): View {
        var binding: ViewDataBinding? = null
        if (convertView != null) {
            val tag = convertView.getTag(R.id.DATABINDING)
            // A recycled row whose tag holds no binding falls through to creating a fresh one.
            if (tag != null && tag is ViewDataBinding) {
                binding = tag
            }
        }
        if (binding == null) {
            binding = funCreateBinding(inflater, parent)
            // Storing the binding on its root lets a later call reuse this row without inflating
            // it again.
            binding.root.setTag(R.id.DATABINDING, binding)
        }
        funOnBind(binding, getItem(position), position)
        return binding.root
    }
}
