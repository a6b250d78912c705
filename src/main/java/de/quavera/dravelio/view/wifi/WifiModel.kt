/*
 * A network row's title and detail, with optional tap and delete callbacks that takeAction and
 * takeDelete invoke only when set.
 */
package de.quavera.dravelio.view.wifi

data class WifiModel(override val title: String,
                     override val comparisonId: String = title,
                     val detail: CharSequence) : ItemModel {
    override val type = 2
    var action: (() -> Unit)? = null
    var delete: (() -> Unit)? = null

    fun takeAction() {
        action?.invoke()
    }

    fun takeDelete() {
        delete?.invoke()
    }
}
