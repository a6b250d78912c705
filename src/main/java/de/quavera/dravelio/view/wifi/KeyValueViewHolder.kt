/*
 * Inflates the key-value row with its title and detail text views, and reports taps anywhere on
 * the row along with the bound model.
 */
package de.quavera.dravelio.view.wifi

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.quavera.dravelio.R

class KeyValueViewHolder(parent: ViewGroup, listener: ((KeyValueModel) -> Unit)?) : RecyclerView.ViewHolder(
	LayoutInflater.from(parent.context).inflate(R.layout.layout_wifi_key_value_item, parent, false)
) {
	val title: TextView = itemView.findViewById<TextView>(R.id.item_title)!!
	val detail: TextView = itemView.findViewById<TextView>(R.id.item_description)!!

	init {
		itemView.setOnClickListener {
			value?.let {
				listener?.invoke(it)
			}
		}
	}

	/**
	 * While this is null, row taps are ignored; set it on each bind.
	 */
	var value: KeyValueModel? = null
}
