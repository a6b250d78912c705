/*
 * Checked throwable for a revoked user, carrying a caller-supplied message.
 */
package de.quavera.dravelio.control.manager;

public class UserRevokedException extends Throwable {
    UserRevokedException(String message){
        super(message);
    }
}
