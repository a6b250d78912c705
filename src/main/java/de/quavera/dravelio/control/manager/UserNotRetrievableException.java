/*
 * Thrown within AsyncLoadUser when no usable user could be obtained.
 */
package de.quavera.dravelio.control.manager;

public class UserNotRetrievableException extends Throwable {
}
