package de.quavera.dravelio.data;

/**
 * The type of stored user to manage storing easier.
 */

public enum  UserType {
    /**
     * Default user slot.
     */
    DEFAULT,
    /**
     * Last user slot; stores that see an unknown type fall back to this one.
     */
    LAST;
}
