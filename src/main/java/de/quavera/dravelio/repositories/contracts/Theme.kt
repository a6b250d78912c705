package de.quavera.dravelio.repositories.contracts

/**
 * The app theme setting; stored by its name.
 */
enum class Theme {
    /**
     * Stored by name, so renaming a constant loses the choice users already saved.
     */
    DARK,
    SYSTEM_DEFAULT,
    SET_BY_BATTERY_SAVER
}
