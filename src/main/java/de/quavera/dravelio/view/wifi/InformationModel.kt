/*
 * Informational row model with an optional error title; row type 5.
 */
package de.quavera.dravelio.view.wifi

data class InformationModel(override val title: String, override val comparisonId: String = title, val errorTitle: String? = null) : ItemModel {
	override val type: Int = 5
}
