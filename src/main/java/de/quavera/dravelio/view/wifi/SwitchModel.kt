/*
 * A toggle row's state with an optional action callback that receives the current onValue on
 * takeAction; comparisonId defaults to the title.
 */
package de.quavera.dravelio.view.wifi

data class SwitchModel(override val title: String,
                       override val comparisonId: String = title,
                       val enabled: Boolean,
                        var onValue: Boolean,
                        val description: String? = null,
                        val errorDescription: String? = null) : ItemModel {
    override val type = 1
    /**
     * Declared in the body, so the data class equals and copy ignore it.
     */
    var action: ((Boolean) -> Unit)? = null
    val hasAction: Boolean
        get() = action != null

    fun takeAction() {
        action?.invoke(onValue)
    }
}
