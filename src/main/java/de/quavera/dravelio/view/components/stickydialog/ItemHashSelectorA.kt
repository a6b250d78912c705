package de.quavera.dravelio.view.components.stickydialog

/**
 * Gives each dialog item a stable ID taken from its text.
 */
internal object ItemHashSelectorA : (String) -> Long {
    /**
     * Equal strings always get the same ID, so duplicate items collide.
     */
    override fun invoke(item: String): Long {
        /**
         * All items in the custom dialog are Strings,
         * so the item's hashcode is used as the ID.
         */
        return item.hashCode().toLong()
    }
}
