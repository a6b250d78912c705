/*
 * Defines a shortcut refresh call and lists the ids of the three app shortcuts.
 */
package de.quavera.dravelio.control.shortcut

interface IShortcutManager {
    fun updateShortcuts()

    companion object {
        val ALL_SHORTCUT_IDS = listOf(
            "shortcut_best_location",
            "shortcut_last_selected",
            "shortcut_first_favorite"
        )
    }
}
