/*
 * Checked throwable, extending Throwable directly, that carries only a message string.
 */
package de.quavera.dravelio.exception;

public class UserRevokedException extends Throwable {
    public UserRevokedException(final String message) {
        super(message);
    }
}
