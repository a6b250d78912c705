/*
 * List row model with an optional callback that takeAction runs.
 */
package de.quavera.dravelio.view.wifi

data class ActionModel(
	override val title:String,
	override val comparisonId: String = title,
	val description: String? = null
): ItemModel {
	/**
	 * Declared outside the constructor, so equals ignores it.
	 */
	var action: (() -> Unit)? = null
	override val type:Int = 3
	val hasAction: Boolean
		get() = action != null

	fun takeAction(){
		action?.invoke()
	}
}
