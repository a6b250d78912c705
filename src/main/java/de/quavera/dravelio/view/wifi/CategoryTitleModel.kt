/*
 * Header row model whose comparisonId defaults to the title text.
 */
package de.quavera.dravelio.view.wifi

data class CategoryTitleModel(override val title:String, override val comparisonId: String = title):ItemModel {
	override val type = 4
}
