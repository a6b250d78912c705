/*
 * Inflates the wifi action row and, when its image button is clicked, passes the currently bound
 * ActionModel to the optional listener.
 */
package de.quavera.dravelio.view.wifi

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import de.quavera.dravelio.R

class ActionViewHolder(parent: ViewGroup, clickListener: ((ActionModel) -> Unit)? = null) : RecyclerView.ViewHolder(
	LayoutInflater.from(parent.context).inflate(R.layout.layout_wifi_action_item, parent, false)
) {
	val title: TextView = itemView.findViewById<TextView>(R.id.item_title)!!
	val description: TextView = itemView.findViewById<TextView>(R.id.item_description)!!
	val action: AppCompatImageButton = itemView.findViewById<AppCompatImageButton>(R.id.item_action)!!.apply {
		setOnClickListener {
			value?.let {
				clickListener?.invoke(it)
			}
		}
	}

	/**
	 * Assign this on each bind so that clicks report this row's current model; while it is null,
	 * clicks do nothing.
	 */
	var value: ActionModel? = null
}
