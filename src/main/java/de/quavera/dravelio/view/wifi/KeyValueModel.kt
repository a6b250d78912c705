/*
 * Title and detail row model with an optional callback that takeAction runs; type 6.
 */
package de.quavera.dravelio.view.wifi

data class KeyValueModel(override val title:String, override val comparisonId: String = title, val detail: String): ItemModel {
	var action: (() -> Unit)? = null

	override val type:Int = 6

	fun takeAction(){
		action?.invoke()
	}
}
