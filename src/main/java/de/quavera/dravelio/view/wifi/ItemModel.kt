/*
 * The four row models implement this, each with a distinct type from 3 to 6.
 */
package de.quavera.dravelio.view.wifi

interface ItemModel {
	val title: String
	val comparisonId: String
	val type:Int
}
