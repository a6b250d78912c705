/*
 * Inflates the wifi information row and exposes its title text view for binding.
 */
package de.quavera.dravelio.view.wifi

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.quavera.dravelio.R

class InformationViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
	LayoutInflater.from(parent.context).inflate(R.layout.layout_wifi_information_item, parent, false)
) {
	/**
	 * The !! throws at construction if the layout lacks item_title.
	 */
	val title: TextView = itemView.findViewById<TextView>(R.id.item_title)!!
}
