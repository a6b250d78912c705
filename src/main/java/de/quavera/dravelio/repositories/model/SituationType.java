/*
 * Enumerates five situation constants. HotspotsRepository is parameterised by this type.
 */
package de.quavera.dravelio.repositories.model;

public enum SituationType {
    CURRENT_CONNECTED,
    SELECTED_BY_USER,
    LAST_CONNECTED,
    LAST_DISCONNECTED,
    LAST_USED
}
